package com.evtavan.xtrip.server.reports.prepare.template.common.renderer.excel;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.DataConsolidateFunction;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.AreaReference;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFPivotTable;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes cells, named styles, sheets and pivot tables into an .xlsx workbook, moving a current
 * cell position row by row and column by column.
 */
public class Excel2007Builder {

    private static final Logger log = LoggerFactory.getLogger(Excel2007Builder.class);

    private final XSSFWorkbook workbook;
    // resolved properties (parent merged in) and the cell style of each named style
    private final Map<String, Map<String, Object>> styleProps = new HashMap<>();
    private final Map<String, XSSFCellStyle> styles = new HashMap<>();
    private final Map<String, XSSFPivotTable> pivotTables = new HashMap<>();
    private String password;
    /**
     * Null until createSheet, which must come before any row, column or cell method.
     */
    private XSSFSheet sheet;
    /**
     * Zero-based, like column.
     */
    private int row;
    private int column;

    public Excel2007Builder(XSSFWorkbook workbook) {
        this.workbook = workbook;
    }

    /**
     * Registers a named cell style built from the given properties ("parent" names a style to
     * start from): fontBold, fontHeight (points), h_alignment, v_alignment (POI alignment names),
     * leftBorder, rightBorder, topBorder, bottomBorder (POI border names), wrapText, locked, and
     * h_span (the column span used when a cell is written with a column span of 0).
     */
    public void createStyle(String name, Map<String, Object> props) {
        // Parent properties go in first so the style's own override them, e.g. parent
        // {fontBold=true, h_span=3} with {h_span=2} gives bold with span 2.
        Map<String, Object> all = new HashMap<>();
        Object parent = props.get("parent");
        if (parent != null) {
            Map<String, Object> parentProps = styleProps.get(String.valueOf(parent));
            if (parentProps == null) {
                throw new IllegalArgumentException("unknown parent style " + parent);
            }
            all.putAll(parentProps);
        }
        all.putAll(props);
        // The stored map holds no parent key; the chain is already merged in.
        all.remove("parent");

        XSSFCellStyle style = workbook.createCellStyle();
        // A font is made only when a font property is set; otherwise the workbook's default font
        // stays. fontBold=false still creates a plain font.
        if (all.containsKey("fontBold") || all.containsKey("fontHeight")) {
            XSSFFont font = workbook.createFont();
            font.setBold(Boolean.TRUE.equals(all.get("fontBold")));
            if (all.get("fontHeight") != null) {
                // shortValue truncates, e.g. 10.5 gives 10 points.
                font.setFontHeightInPoints(((Number) all.get("fontHeight")).shortValue());
            }
            style.setFont(font);
        }
        if (all.get("h_alignment") != null) {
            // valueOf needs the exact enum constant name, e.g. CENTER; any other text throws
            // IllegalArgumentException. The same holds for the border names.
            style.setAlignment(HorizontalAlignment.valueOf(String.valueOf(all.get("h_alignment"))));
        }
        if (all.get("v_alignment") != null) {
            style.setVerticalAlignment(VerticalAlignment.valueOf(String.valueOf(all.get("v_alignment"))));
        }
        if (all.get("leftBorder") != null) {
            style.setBorderLeft(BorderStyle.valueOf(String.valueOf(all.get("leftBorder"))));
        }
        if (all.get("rightBorder") != null) {
            style.setBorderRight(BorderStyle.valueOf(String.valueOf(all.get("rightBorder"))));
        }
        if (all.get("topBorder") != null) {
            style.setBorderTop(BorderStyle.valueOf(String.valueOf(all.get("topBorder"))));
        }
        if (all.get("bottomBorder") != null) {
            style.setBorderBottom(BorderStyle.valueOf(String.valueOf(all.get("bottomBorder"))));
        }
        // Only a Boolean TRUE turns wrapping on; the string "true" leaves it off. fontBold behaves
        // the same way.
        style.setWrapText(Boolean.TRUE.equals(all.get("wrapText")));
        // POI's default is locked, so only an explicit false unlocks
        style.setLocked(!Boolean.FALSE.equals(all.get("locked")));
        // A style created again under the same name applies only to cells written afterwards.
        styleProps.put(name, all);
        styles.put(name, style);
    }

    /**
     * Adds a sheet and makes it current, at its first cell. After {@link #protect} the new sheet
     * is protected as well.
     */
    public void createSheet(String name) {
        // The position restarts at the first cell, and the previous sheet's position is lost.
        sheet = workbook.createSheet(name);
        row = 0;
        column = 0;
        // The password is null until protect is called.
        if (password != null) {
            sheet.protectSheet(password);
        }
    }

    /**
     * Protects the workbook's sheets with the password, those already made and those made later.
     */
    public void protect(String password) {
        this.password = password;
        for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
            workbook.getSheetAt(i).protectSheet(password);
        }
    }

    /**
     * Sets the current column's width in characters.
     */
    public void setCurrentColumnWidth(int width) {
        // POI counts width in 1/256 of a character, e.g. 20 characters give 5120.
        sheet.setColumnWidth(column, width * 256);
    }

    /**
     * Sets the current row's height in points; with autoHeight the height is not marked as
     * custom, so Excel may fit the row to its content.
     */
    public void setCurrentRowHeight(float height, boolean autoHeight) {
        XSSFRow r = currentRow();
        // setHeightInPoints marks the height as custom; the flag is then reset to match
        // autoHeight.
        r.setHeightInPoints(height);
        r.getCTRow().setCustomHeight(!autoHeight);
    }

    /**
     * Lets the current row take the height of its content.
     */
    public void rowAutoHeight() {
        // POI treats -1 as removing the row's set height.
        currentRow().setHeight((short) -1);
    }

    public void nextRow() {
        // Moving to the next row also returns to the first column.
        row++;
        column = 0;
    }

    public void nextColumn() {
        column++;
    }

    /**
     * Writes a text cell at the current position; a column span of 0 takes the style's h_span,
     * and a span of 0 or 1 means a single cell. The position does not move.
     */
    public void text(String text, String style, int colSpan, int rowSpan) {
        cell(style, colSpan, rowSpan).setCellValue(text);
    }

    /**
     * Writes a number cell at the current position; spans as for {@link #text}.
     */
    public void number(BigDecimal value, String style, int colSpan, int rowSpan) {
        XSSFCell cell = cell(style, colSpan, rowSpan);
        // A null value leaves the cell blank but still styled and merged.
        if (value != null) {
            // doubleValue can drop digits a double cannot hold.
            cell.setCellValue(value.doubleValue());
        }
    }

    /**
     * Creates a pivot table at the current position over the area of the source sheet; its first
     * row holds the column captions.
     */
    public void createPivotTable(String sourceSheet, CellArea sourceArea, String pivotId) {
        AreaReference source = new AreaReference(
                new CellReference(sourceArea.from.row, sourceArea.from.column),
                new CellReference(sourceArea.to.row, sourceArea.to.column), SpreadsheetVersion.EXCEL2007);
        // The table is placed at the current cell; a later table with the same id replaces this
        // one in the map.
        pivotTables.put(pivotId, sheet.createPivotTable(source, new CellReference(row, column),
                workbook.getSheet(sourceSheet)));
    }

    /**
     * Makes the source column (relative to the source area) a row field of the pivot table.
     */
    public void addPivotTableRow(String pivotId, int column, PivotTableRowConfig config) {
        pivotTable(pivotId).addRowLabel(column);
    }

    /**
     * Adds the sum of the source column as a value of the pivot table, under the caption or, if
     * null, under POI's default one.
     */
    public void addPivotTableSumColumn(String pivotId, int column, String caption) {
        if (caption == null) {
            pivotTable(pivotId).addColumnLabel(DataConsolidateFunction.SUM, column);
        } else {
            pivotTable(pivotId).addColumnLabel(DataConsolidateFunction.SUM, column, caption);
        }
    }

    /**
     * Makes the named sheet the one shown when the workbook opens.
     */
    public void setDefaultSheet(String name) {
        int index = workbook.getSheetIndex(name);
        if (index < 0) {
            throw new IllegalArgumentException("no sheet " + name);
        }
        // Both are set so that the sheet shown and the selected tab agree.
        workbook.setActiveSheet(index);
        workbook.setSelectedTab(index);
    }

    private XSSFRow currentRow() {
        XSSFRow r = sheet.getRow(row);
        return r != null ? r : sheet.createRow(row);
    }

    private XSSFCell cellAt(int rowIndex, int columnIndex) {
        XSSFRow r = sheet.getRow(rowIndex);
        if (r == null) {
            r = sheet.createRow(rowIndex);
        }
        XSSFCell c = r.getCell(columnIndex);
        return c != null ? c : r.createCell(columnIndex);
    }

    /**
     * The current cell with the style; a span over more than one cell is merged and every cell of
     * it gets the style, so borders go round the whole area. An unknown style leaves the cells at
     * the workbook's default style.
     */
    private XSSFCell cell(String styleName, int colSpan, int rowSpan) {
        XSSFCellStyle style = styles.get(styleName);
        Map<String, Object> props = styleProps.getOrDefault(styleName, Map.of());
        if (style == null) {
            log.debug("unknown style {}, the default one is used", styleName);
        }
        // A colSpan of 0 or less takes the style's h_span, and the result is at least 1, e.g.
        // colSpan 0 with h_span 3 gives 3 columns, and with no h_span gives 1.
        int cols = Math.max(1, colSpan > 0 ? colSpan : span(props.get("h_span")));
        int rows = Math.max(1, rowSpan);
        // Every cell of the area is created, styled when the style is known, so each position of
        // the merged region has a cell.
        for (int r = row; r < row + rows; r++) {
            for (int c = column; c < column + cols; c++) {
                if (style != null) {
                    cellAt(r, c).setCellStyle(style);
                } else {
                    cellAt(r, c);
                }
            }
        }
        // A single cell is not merged; POI refuses a region that overlaps one already merged.
        if (cols > 1 || rows > 1) {
            sheet.addMergedRegion(new CellRangeAddress(row, row + rows - 1, column, column + cols - 1));
        }
        // The value goes in the top-left cell, the one Excel shows for a merged area.
        return cellAt(row, column);
    }

    private static int span(Object value) {
        // A non-numeric h_span throws ClassCastException.
        return value == null ? 0 : ((Number) value).intValue();
    }

    private XSSFPivotTable pivotTable(String pivotId) {
        XSSFPivotTable table = pivotTables.get(pivotId);
        if (table == null) {
            throw new IllegalArgumentException("no pivot table " + pivotId);
        }
        return table;
    }

    /**
     * Zero-based cell position.
     */
    public static class CellCoordinate {

        /**
         * Read directly by the builder, which can see private fields of its nested classes.
         */
        private final int row;
        private final int column;

        public CellCoordinate(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    /**
     * Rectangle of cells from one corner to the other, both included.
     */
    public static class CellArea {

        private final CellCoordinate from;
        private final CellCoordinate to;

        public CellArea(CellCoordinate from, CellCoordinate to) {
            this.from = from;
            this.to = to;
        }
    }

    /**
     * Options of a pivot table row field.
     */
    public static class PivotTableRowConfig {
    }
}
