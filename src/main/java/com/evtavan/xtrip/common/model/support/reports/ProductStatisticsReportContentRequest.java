package com.evtavan.xtrip.common.model.support.reports;

import java.io.Serializable;
import java.time.LocalDate;

/**
 * Asks the licence server for the sales statistics report (an Excel workbook) of one licence
 * over a period, optionally split by month and by subagency.
 */
public class ProductStatisticsReportContentRequest implements Serializable {

    /**
     * Fixed, so serialized forms stay compatible while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private String licenceKey;

    /**
     * LocalDate carries no time or zone, so the period is given in whole calendar days.
     */
    private LocalDate startDate;

    private LocalDate endDate;

    private boolean splitByMonth;

    private boolean splitBySubagency;

    public String getLicenceKey() {
        return licenceKey;
    }

    public void setLicenceKey(String licenceKey) {
        this.licenceKey = licenceKey;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public LocalDate getEndDate() {
        return endDate;
    }

    public boolean isSplitByMonth() {
        return splitByMonth;
    }

    public boolean isSplitBySubagency() {
        return splitBySubagency;
    }
}
