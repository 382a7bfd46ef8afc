/*
 * Builds a protected Excel workbook of sales counts for one licence, returned as bytes in a
 * synchronization response. process first validates the licence and the requested period. It
 * splits the period into whole-period or per-month slices and runs one grouped count query per
 * slice against ProductStatistics. It turns the grouped rows into StatisticsReportEntry captions
 * and drops excluded product types. The sorted entries fill a flat data sheet, and a second sheet
 * holds a pivot table over that range plus a title and fitted column widths.
 */
package com.evtavan.xtrip.server.support.model.stats;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.asset.AssetsStorage;
import com.evtavan.xtrip.common.model.booking.statistics.ProductBillingDataChangeDataSource;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.support.reports.ProductStatisticsReportContentRequest;
import com.evtavan.xtrip.common.model.support.reports.ProductStatisticsReportContentResponse;
import com.evtavan.xtrip.common.search.Projection;
import com.evtavan.xtrip.common.search.ProjectionQuery;
import com.evtavan.xtrip.common.search.SearchCriterion;
import com.evtavan.xtrip.common.support.model.licence2.MomLicenceCard;
import com.evtavan.xtrip.common.support.model.licence2.MomLicenceCardIndex;
import com.evtavan.xtrip.common.support.model.stats.ProductStatistics;
import com.evtavan.xtrip.common.support.model.stats.ProductStatisticsActionSourceRef;
import com.evtavan.xtrip.common.support.model.stats.ProductStatisticsAgencyRef;
import com.evtavan.xtrip.common.support.model.stats.ProductStatisticsGdsRef;
import com.evtavan.xtrip.common.support.model.stats.ProductStatisticsLicenseRef;
import com.evtavan.xtrip.common.support.model.stats.ProductStatisticsProductTypeRef;
import com.evtavan.xtrip.common.support.model.stats.ProductStatisticsStatusRef;
import com.evtavan.xtrip.common.util.MiscUtil;
import com.evtavan.xtrip.common.util.TextUtil;
import com.evtavan.xtrip.server.model.synchronization.SynchronizationHandler;
import com.evtavan.xtrip.server.model.synchronization.SynchronizationRequest;
import com.evtavan.xtrip.server.model.synchronization.SynchronizationResponse;
import com.evtavan.xtrip.server.reports.prepare.template.common.renderer.excel.Excel2007Builder;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class GetProductStatisticsReportContentRequestHandler
        implements SynchronizationHandler<ProductStatisticsReportContentRequest, ProductStatisticsReportContentResponse> {

    /**
     * The id comes from the request class's simple name, so renaming that class changes the id
     * this handler reports.
     */
    @Override
    public String getOperationId() {
        return ProductStatisticsReportContentRequest.class.getSimpleName();
    }

    /**
     * Any failed check is raised as an end-user Xeption before the workbook is built, in this
     * order: licence registered, statistics collection enabled, sales data present, start date
     * set, end date set.
     */
    @Override
    public SynchronizationResponse<ProductStatisticsReportContentResponse>
    process(SynchronizationRequest<ProductStatisticsReportContentRequest> request) throws Exception {
        // The licence is looked up by its key through the licence card index; a null container
        // means the key is unknown to this server.
        EntityContainer<MomLicenceCard> licenceCtr = EntityStorage.get()
                .find(MomLicenceCardIndex.class, MomLicenceCardIndex.Property.licenceKey.name(),
                        request.getData().getLicenceKey());
        if (licenceCtr == null) {
            throw Xeption.forEndUser("лицензия {0} не зарегистрирована на сервере лицензий", request.getData().getLicenceKey());
        }
        if (!licenceCtr.getEntity().isCollectStatistics()) {
            throw Xeption.forEndUser("для лицензии {0} не собирается статистика", licenceCtr.getEntity().getName());
        }
        // The licence reference asset is keyed by the licence container's uid, and its id is what
        // the statistics rows store as licenseId. Without it there is nothing to filter on.
        ProductStatisticsLicenseRef licenseRef = AssetsStorage.get().load(ProductStatisticsLicenseRef.class,
                licenceCtr.getUid());
        if (licenseRef == null) {
            throw Xeption.forEndUser("на лицензионный сервер пока не поступали данные о продажах");
        }
        if (request.getData().getStartDate() == null) {
            throw Xeption.forEndUser("не задано начало периода");
        }
        if (request.getData().getEndDate() == null) {
            throw Xeption.forEndUser("не задан конец периода");
        }
        // Each period's bounds run from midnight of its first day to the end of its last day, so
        // both bounds are inclusive in the ge/le criteria below.
        List<StatisticsReportPeriod> periods = new ArrayList<>();
        if (request.getData().isSplitByMonth()) {
            // The calendar walks forward one month per iteration from the start date, with the
            // time cleared. If the start date falls after the end date, the loop body never runs
            // and the report has no rows.
            Calendar cal = Calendar.getInstance();
            cal.setTime(MiscUtil.clearTime(MiscUtil.toDate(request.getData().getStartDate())));
            Date endDate = MiscUtil.setDayEndTime(MiscUtil.toDate(request.getData().getEndDate()));
            while (cal.getTime().before(endDate)) {
                Date periodStartDate = MiscUtil.clearTime(cal.getTime());
                // Moving forward a month, snapping to day 1 and stepping back one day lands on the
                // last day of the current slice's month. The caption below therefore reads the
                // month the slice belongs to.
                cal.add(Calendar.MONTH, 1);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.add(Calendar.DAY_OF_MONTH, -1);
                Date periodEndDate = MiscUtil.setDayEndTime(cal.getTime());
                // The last slice is clipped to the requested end. For example, a range from the
                // 15th of one month to the 10th of the month after next yields three slices: the
                // 15th to month end, the whole middle month, and the 1st to the 10th.
                if (periodEndDate.after(endDate)) {
                    periodEndDate = endDate;
                }
                String caption = "";
                switch (cal.get(Calendar.MONTH)) {
                    case Calendar.JANUARY: caption="01_Jan"; break;
                    case Calendar.FEBRUARY: caption="02_Feb"; break;
                    case Calendar.MARCH: caption="03_Mar"; break;
                    case Calendar.APRIL: caption="04_Apr"; break;
                    case Calendar.MAY: caption="05_May"; break;
                    case Calendar.JUNE: caption="06_Jun"; break;
                    case Calendar.JULY: caption="07_Jul"; break;
                    case Calendar.AUGUST: caption="08_Aug"; break;
                    case Calendar.SEPTEMBER: caption="09_Sep"; break;
                    case Calendar.OCTOBER: caption="10_Oct"; break;
                    case Calendar.NOVEMBER: caption="11_Nov"; break;
                    case Calendar.DECEMBER: caption="12_Dec"; break;
                }
                // The caption has the form year_MM_Mon, such as 2nd-month captions ending in
                // _02_Feb. Because the month number is zero-padded, sorting the captions as text
                // keeps them in date order.
                caption = cal.get(Calendar.YEAR) + "_" + caption;
                // This advances to the 1st of the next month, which becomes the next slice's start
                // and the value the loop condition tests.
                cal.add(Calendar.DAY_OF_MONTH, 1);
                periods.add(new StatisticsReportPeriod(caption, periodStartDate, periodEndDate));
            }
        } else {
            // Without month splitting, one slice covers the whole range under a fixed caption.
            periods.add(new StatisticsReportPeriod("all_period", MiscUtil.clearTime(MiscUtil.toDate(request.getData().getStartDate())),
                    MiscUtil.setDayEndTime(MiscUtil.toDate(request.getData().getEndDate()))));
        }
        List<StatisticsReportEntry> entries = new ArrayList<>();
        for (StatisticsReportPeriod period : periods) {
            // Each slice gets its own query, and its grouped rows are appended to the shared
            // entries list.
            ProjectionQuery projectionQuery = new ProjectionQuery();
            // The dates were already checked for null above, so both bounds are always added here.
            if (request.getData().getStartDate() != null) {
                projectionQuery.getCriteria().getCriterions()
                        .add(SearchCriterion.ge(ProductStatistics.Property.issueDate.name(), period.startDate));
            }
            if (request.getData().getEndDate() != null) {
                projectionQuery.getCriteria().getCriterions()
                        .add(SearchCriterion.le(ProductStatistics.Property.issueDate.name(), period.endDate));
            }
            {
                //исключаем записи с источником CLIENT
                ProductStatisticsActionSourceRef sourceRef = AssetsStorage.get().load(ProductStatisticsActionSourceRef.class,
                        ProductBillingDataChangeDataSource.CLIENT.name());
                // Rows with no action source are kept. The CLIENT exclusion only applies if that
                // source reference asset exists.
                if (sourceRef != null) {
                    projectionQuery.getCriteria().getCriterions()
                            .add(SearchCriterion.or(
                                    SearchCriterion.eq(ProductStatistics.Property.actionSourceId.name(), null),
                                    SearchCriterion.ne(ProductStatistics.Property.actionSourceId.name(), sourceRef.getId())
                            ));
                }
            }
            {
                // Rows with a null status are kept, and INTENTION and VOID_INTENTION statuses are
                // excluded when their reference assets exist. If only INTENTION exists, only it is
                // excluded. If INTENTION is missing, no status criterion is added at all, even
                // when VOID_INTENTION exists.
                ProductStatisticsStatusRef intentionRef = AssetsStorage.get().load(ProductStatisticsStatusRef.class,
                        "INTENTION");
                ProductStatisticsStatusRef voidIntentionRef = AssetsStorage.get().load(ProductStatisticsStatusRef.class,
                        "VOID_INTENTION");
                if(intentionRef != null) {
                    if(voidIntentionRef != null){
                        projectionQuery.getCriteria().getCriterions()
                                .add(SearchCriterion.or(
                                        SearchCriterion.eq(ProductStatistics.Property.statusId.name(), null),
                                        SearchCriterion.and(SearchCriterion.ne(ProductStatistics.Property.statusId.name(), intentionRef.getId()),
                                                SearchCriterion.ne(ProductStatistics.Property.statusId.name(), voidIntentionRef.getId()))
                                ));
                    } else {
                        projectionQuery.getCriteria().getCriterions()
                                .add(SearchCriterion.or(
                                        SearchCriterion.eq(ProductStatistics.Property.statusId.name(), null),
                                        SearchCriterion.ne(ProductStatistics.Property.statusId.name(), intentionRef.getId())
                                ));
                    }
                }
            }
            // Only rows not modified after the freeze date and belonging to this licence are
            // counted.
            projectionQuery.getCriteria().getCriterions().add(SearchCriterion
                    .eq(ProductStatistics.Property.modifiedAfterFreezeDate.name(), Boolean.FALSE));
            projectionQuery.getCriteria().getCriterions()
                    .add(SearchCriterion.eq(ProductStatistics.Property.licenseId.name(), licenseRef.getId()));
            // The count is grouped by subagency (only when splitting by subagency), product type,
            // GDS and status. Each result map is therefore one distinct combination, with its
            // count under the _count key.
            projectionQuery.getProjections().add(Projection.count(ProductStatistics.Property.productTypeId.name(), "_count"));
            if(request.getData().isSplitBySubagency()){
                projectionQuery.getProjections().add(Projection.group(ProductStatistics.Property.subagencyId.name(), "_subagency"));
            }
            projectionQuery.getProjections().add(Projection.group(ProductStatistics.Property.productTypeId.name(), "_type"));
            projectionQuery.getProjections().add(Projection.group(ProductStatistics.Property.gdsId.name(), "_gds"));
            projectionQuery.getProjections().add(Projection.group(ProductStatistics.Property.statusId.name(), "_status"));
            // The casts below require the storage to return an Integer count, Byte group keys for
            // type, GDS and status, and an Integer or null subagency id. A null in a byte key
            // would fail on unboxing.
            List<Map<String, Object>> data = AssetsStorage.get().search(ProductStatistics.class, projectionQuery).getData();
            for (Map<String, Object> entry : data) {
                int count = (int) entry.get("_count");
                byte type = (byte) entry.get("_type");
                byte gds = (byte) entry.get("_gds");
                byte status = (byte) entry.get("_status");
                // The subagency reference stays null when not splitting or when the group key is
                // null, and the entry then gets the placeholder caption.
                ProductStatisticsAgencyRef subagencyRef = null;
                if(request.getData().isSplitBySubagency()){
                    Integer subagency = (Integer) entry.get("_subagency");
                    if(subagency != null) {
                        subagencyRef = AssetsStorage.get().find(ProductStatisticsAgencyRef.class,
                                ProductStatisticsAgencyRef.Property.id.name(), subagency);
                    }
                }
                // Type, status and GDS ids are resolved to reference assets for their captions and
                // uids; any of them may come back null.
                ProductStatisticsProductTypeRef typeRef = AssetsStorage.get().find(ProductStatisticsProductTypeRef.class,
                        ProductStatisticsProductTypeRef.Property.id.name(), type);
                ProductStatisticsStatusRef statusRef = AssetsStorage.get().find(ProductStatisticsStatusRef.class,
                        ProductStatisticsStatusRef.Property.id.name(), status);
                ProductStatisticsGdsRef gdsRef = AssetsStorage.get().find(ProductStatisticsGdsRef.class,
                        ProductStatisticsGdsRef.Property.id.name(), gds);
                // Rows are dropped when the type or GDS uid is UNKNOWN, when the type is
                // MISC_PRODUCT, EXCESS_BAGAGE or PRODUCT_VOIDING, or for INSURANCE_ACCIDENT sold
                // through GABRIEL. Rows whose references are missing are never dropped here.
                if ((typeRef != null && "UNKNOWN".equals(typeRef.getUid())) ||
                        (gdsRef != null && "UNKNOWN".equals(gdsRef.getUid())) ||
                        (typeRef != null && "INSURANCE_ACCIDENT".equals(typeRef.getUid())
                                && gdsRef != null && "GABRIEL".equals(gdsRef.getUid())) ||
                        (typeRef != null && "MISC_PRODUCT".equals(typeRef.getUid())) ||
                        (typeRef != null && "EXCESS_BAGAGE".equals(typeRef.getUid())) ||
                        (typeRef != null && "PRODUCT_VOIDING".equals(typeRef.getUid()))
                ) {
                    continue;
                }
                String subagencyName = "Не определено";
                if(subagencyRef != null){
                    subagencyName = subagencyRef.getCaption();
                }
                // A missing reference is shown as a placeholder caption instead of being skipped,
                // so its count still reaches the report.
                entries.add(new StatisticsReportEntry(period.caption, typeRef != null ? typeRef.getCaption() : "Не определено",
                        gdsRef != null ? gdsRef.getCaption() : "Не определено", statusRef != null ? statusRef.getCaption() : "Не определен",
                        subagencyName, count));
            }
        }
        // The sort order period, subagency, GDS, product type, status matches the column order of
        // the data sheet. Without subagency splitting, every entry has the same placeholder
        // subagency, so that key never decides the order.
        entries.sort((e1, e2) -> {
            int res = TextUtil.compare(e1.period, e2.period, false, false);
            if (res != 0) {
                return res;
            }
            res = TextUtil.compare(e1.subagency, e2.subagency, false, false);
            if (res != 0) {
                return res;
            }
            res = TextUtil.compare(e1.gds, e2.gds, false, false);
            if (res != 0) {
                return res;
            }
            res = TextUtil.compare(e1.productType, e2.productType, false, false);
            if (res != 0) {
                return res;
            }
            res = TextUtil.compare(e1.status, e2.status, false, false);
            if (res != 0) {
                return res;
            }
            return 0;
        });

        // Styles are registered by name on the builder and referenced later by text and number
        // calls. They must exist before the sheets are filled.
        XSSFWorkbook workbook = new XSSFWorkbook();
        Excel2007Builder builder = new Excel2007Builder(workbook);
        {
            // The header style uses medium borders and wrapping. It is locked, which matters
            // because the data sheet is protected.
            Map<String, Object> props = new HashMap<>();
            props.put("fontBold", false);
            props.put("h_alignment", "CENTER");
            props.put("v_alignment", "CENTER");
            props.put("fontHeight", 10);
            props.put("leftBorder", "MEDIUM");
            props.put("rightBorder", "MEDIUM");
            props.put("topBorder", "MEDIUM");
            props.put("bottomBorder", "MEDIUM");
            props.put("wrapText", true);
            props.put("locked", true);
            builder.createStyle("header", props);
        }
        {
            Map<String, Object> props = new HashMap<>();
            props.put("fontBold", false);
            props.put("h_alignment", "CENTER");
            props.put("v_alignment", "CENTER");
            props.put("fontHeight", 10);
            props.put("leftBorder", "THIN");
            props.put("rightBorder", "THIN");
            props.put("topBorder", "THIN");
            props.put("bottomBorder", "THIN");
            props.put("locked", true);
            builder.createStyle("data", props);
        }
        {
            Map<String, Object> props = new HashMap<>();
            props.put("fontBold", false);
            props.put("h_alignment", "CENTER");
            props.put("v_alignment", "CENTER");
            props.put("fontHeight", 10);
            props.put("leftBorder", "THIN");
            props.put("rightBorder", "THIN");
            props.put("topBorder", "THIN");
            props.put("bottomBorder", "THIN");
            props.put("locked", true);
            builder.createStyle("data", props);
        }
        {
            Map<String, Object> props = new HashMap<>();
            props.put("fontBold", true);
            props.put("h_span", 6);
            props.put("h_alignment", "CENTER");
            props.put("v_alignment", "CENTER");
            props.put("fontHeight", 14);
            props.put("locked", true);
            props.put("wrapText", true);
            builder.createStyle("title", props);
        }
        {
            // textData inherits everything from data through the parent key and only restates the
            // locked flag.
            Map<String, Object> props = new HashMap<>();
            props.put("parent", "data");
            props.put("locked", true);
            builder.createStyle("textData", props);
        }
        {
            // numberData is the data style aligned right, used for the count column.
            Map<String, Object> props = new HashMap<>();
            props.put("parent", "data");
            props.put("h_alignment", "RIGHT");
            props.put("locked", true);
            builder.createStyle("numberData", props);
        }
        {
            // fakeText is a small unbordered style for the empty placeholder cells written on the
            // report sheet.
            Map<String, Object> props = new HashMap<>();
            props.put("fontHeight", 10);
            props.put("locked", true);
            builder.createStyle("fakeText", props);
        }
        // The data sheet is built first because the pivot table on the report sheet reads its
        // range by sheet name.
        builder.createSheet("Данные");
        String password="<sheet-protection-password>";
        builder.protect(password);
        {
            // Headers are written in the same conditional order as the entry cells below. Each
            // optional column only appears when its split flag is set, so header and data columns
            // stay aligned.
            builder.setCurrentColumnWidth(20);
            if(request.getData().isSplitByMonth()) {
                builder.text("Период", "header", 0, 0);
                builder.nextColumn();
            }
            if(request.getData().isSplitBySubagency()) {
                builder.text("Субагентство", "header", 0, 0);
                builder.nextColumn();
            }
            builder.setCurrentColumnWidth(20);
            builder.text("Канал продаж", "header", 0, 0);
            builder.nextColumn();
            builder.setCurrentColumnWidth(20);
            builder.text("Тип продукта", "header", 0, 0);
            builder.nextColumn();
            builder.setCurrentColumnWidth(20);
            builder.text("Статус", "header", 0, 0);
            builder.nextColumn();
            builder.setCurrentColumnWidth(20);
            builder.text("Кол-во", "header", 0, 0);
            // Each entry becomes one row under the header, ending with its count as a number so
            // the pivot table can sum it.
            entries.forEach(entry -> {
                builder.nextRow();
                if(request.getData().isSplitByMonth()) {
                    builder.text(entry.period, "textData", 0, 0);
                    builder.nextColumn();
                }
                if(request.getData().isSplitBySubagency()) {
                    builder.text(entry.subagency, "textData", 0, 0);
                    builder.nextColumn();
                }
                builder.text(entry.gds, "textData", 0, 0);
                builder.nextColumn();
                builder.text(entry.productType, "textData", 0, 0);
                builder.nextColumn();
                builder.text(entry.status, "textData", 0, 0);
                builder.nextColumn();
                builder.number(BigDecimal.valueOf(entry.count), "numberData", 0, 0);
                builder.nextColumn();
            });
        }
        // The report sheet is created second, so the title and pivot are written to it.
        builder.createSheet("Отчет");
        // For example, a range within one month from the 5th to the 20th gives the title period
        // 05-20.MM.yyyy.
        String title="Статистика продаж за период " + getReportPeriod(request.getData().getStartDate(), request.getData().getEndDate());
        builder.rowAutoHeight();
        // The value passed here equals the data sheet's column count: four fixed columns plus one
        // per enabled split.
        builder.text(title, "title", 4 + (request.getData().isSplitByMonth() ? 1 : 0) + (request.getData().isSplitBySubagency() ? 1 : 0), 0);
        builder.nextRow();
        builder.setCurrentRowHeight(12.0F, false);
        builder.nextRow();
        // The source area spans row 0, the header, through row entries.size(), the last entry. Its
        // columns run from 0 to the count column, whose index is 3 plus one per enabled split.
        Excel2007Builder.CellArea cellArea = new Excel2007Builder.CellArea(new Excel2007Builder.CellCoordinate(0, 0),
                new Excel2007Builder.CellCoordinate(entries.size(), 3 + (request.getData().isSplitByMonth() ? 1 : 0)
                        + (request.getData().isSplitBySubagency() ? 1 : 0)));
        // The pivot table is registered under the id 1, which the row and sum calls below use to
        // address it.
        builder.createPivotTable("Данные", cellArea, "1");
        // Every column before the count becomes a pivot row field, in data-sheet order, and the
        // count column is summed. For example, with both splits enabled, columns 0 to 4 are rows
        // and column 5 is summed.
        if(request.getData().isSplitByMonth()) {
            if(request.getData().isSplitBySubagency()) {
                builder.addPivotTableRow("1", 0, new Excel2007Builder.PivotTableRowConfig());
                builder.addPivotTableRow("1", 1, new Excel2007Builder.PivotTableRowConfig());
                builder.addPivotTableRow("1", 2, new Excel2007Builder.PivotTableRowConfig());
                builder.addPivotTableRow("1", 3, new Excel2007Builder.PivotTableRowConfig());
                builder.addPivotTableRow("1", 4, new Excel2007Builder.PivotTableRowConfig());
                builder.addPivotTableSumColumn("1",5,null);
            } else {
                builder.addPivotTableRow("1", 0, new Excel2007Builder.PivotTableRowConfig());
                builder.addPivotTableRow("1", 1, new Excel2007Builder.PivotTableRowConfig());
                builder.addPivotTableRow("1", 2, new Excel2007Builder.PivotTableRowConfig());
                builder.addPivotTableRow("1", 3, new Excel2007Builder.PivotTableRowConfig());
                builder.addPivotTableSumColumn("1",4,null);
            }
        } else {
            if(request.getData().isSplitBySubagency()) {
                builder.addPivotTableRow("1", 0, new Excel2007Builder.PivotTableRowConfig());
                builder.addPivotTableRow("1", 1, new Excel2007Builder.PivotTableRowConfig());
                builder.addPivotTableRow("1", 2, new Excel2007Builder.PivotTableRowConfig());
                builder.addPivotTableRow("1", 3, new Excel2007Builder.PivotTableRowConfig());
                builder.addPivotTableSumColumn("1",4,null);
            } else {
                builder.addPivotTableRow("1", 0, new Excel2007Builder.PivotTableRowConfig());
                builder.addPivotTableRow("1", 1, new Excel2007Builder.PivotTableRowConfig());
                builder.addPivotTableRow("1", 2, new Excel2007Builder.PivotTableRowConfig());
                builder.addPivotTableSumColumn("1",3,null);
            }
        }
        // On the row after the pivot, an empty cell is placed in each column before its width is
        // set from findWidth, following the data-sheet column order. The count column gets no
        // width here.
        builder.nextRow();
        if(request.getData().isSplitByMonth()) {
            builder.text("", "fakeText", 0, 0);
            builder.setCurrentColumnWidth(findWidth("Период", entries, (e) -> e.period));
            builder.nextColumn();
        }
        if(request.getData().isSplitBySubagency()) {
            builder.text("", "fakeText", 0, 0);
            builder.setCurrentColumnWidth(findWidth("Субагентство", entries, (e) -> e.subagency));
            builder.nextColumn();
        }
        builder.text("", "fakeText", 0, 0);
        builder.setCurrentColumnWidth(findWidth("Канал продаж", entries, (e) -> e.gds));
        builder.nextColumn();
        builder.text("", "fakeText", 0, 0);
        builder.setCurrentColumnWidth(findWidth("Тип продукта", entries, (e) -> e.productType));
        builder.nextColumn();
        builder.text("", "fakeText", 0, 0);
        builder.setCurrentColumnWidth(findWidth("Статус", entries, (e) -> e.status));
        builder.nextColumn();
        // Opening the workbook shows the report sheet with the pivot rather than the raw data.
        builder.setDefaultSheet("Отчет");
        ProductStatisticsReportContentResponse response= new ProductStatisticsReportContentResponse();
        SynchronizationResponse<ProductStatisticsReportContentResponse> result = new SynchronizationResponse<>();
        result.setData(response);
        // The whole workbook is serialized in memory and returned as the response content, stamped
        // with the current time.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        workbook.write(baos);
        response.setContent(baos.toByteArray());
        result.setDate(new Date());
        return result;
    }

    /**
     * One grouped count row for one period, already turned into display captions; it maps to one
     * data-sheet row.
     */
    static class StatisticsReportEntry {

        final String period;
        final String productType;
        final String gds;
        final String status;
        final String subagency;
        /**
         * This is the grouped count from the _count projection for this combination within the
         * period.
         */
        final int count;

        StatisticsReportEntry(String period, String productType, String gds, String status, String subagency, int count) {
            this.period = period;
            this.productType = productType;
            this.gds = gds;
            this.status = status;
            this.count = count;
            this.subagency = subagency;
        }
    }

    /**
     * A report slice with its caption and inclusive start and end instants, used as the issueDate
     * bounds of one query.
     */
    static class StatisticsReportPeriod {

        final String caption;
        final Date startDate;
        final Date endDate;

        StatisticsReportPeriod(String caption, Date startDate, Date endDate) {
            this.caption = caption;
            this.startDate = startDate;
            this.endDate = endDate;
        }
    }

    /**
     * Returns a column width from the longest of the header caption and all entry values, skipping
     * nulls, scaled by 0.9 plus 2 and truncated. For example, a longest value of 20 characters
     * gives 18 + 2 = 20, and a six-letter caption with shorter values gives (int) 7.4 = 7.
     */
    private static int findWidth(String caption, List<StatisticsReportEntry> entries, Function<StatisticsReportEntry, String> func) {
        int width = caption.length();
        for (StatisticsReportEntry entry : entries) {
            String content = func.apply(entry);
            if (content != null && width < content.length()) {
                width = content.length();
            }
        }
        return (int) (width * 0.9 + 2);
    }

    /**
     * Builds the period text for the title, shortening shared parts: the same day gives one
     * dd.MM.yyyy date, the same month and year give dd-dd.MM.yyyy, and otherwise both full dates
     * are joined with a dash.
     */
    private static String getReportPeriod(LocalDate periodBegin, LocalDate periodEnd) {
        // Both dates must be non-null. process checks them before calling this method.
        if (periodBegin.getDayOfMonth() == periodEnd.getDayOfMonth() &&
                periodBegin.getMonthValue() == periodEnd.getMonthValue() &&
                periodBegin.getYear() == periodEnd.getYear()) {
            return periodEnd.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
        } else if (periodBegin.getMonthValue() == periodEnd.getMonthValue() &&
                periodBegin.getYear() == periodEnd.getYear()) {
            return periodBegin.format(DateTimeFormatter.ofPattern("dd")) + "-" + periodEnd.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
        } else {
            DateTimeFormatter dtf = DateTimeFormatter.ofPattern("dd.MM.yyyy");
            return dtf.format(periodBegin) + "-" + dtf.format(periodEnd);
        }
    }
}
