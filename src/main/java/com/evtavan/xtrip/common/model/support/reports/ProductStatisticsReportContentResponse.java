package com.evtavan.xtrip.common.model.support.reports;

import java.io.Serializable;

/**
 * The statistics report built for a {@link ProductStatisticsReportContentRequest}: the bytes of an
 * .xlsx workbook.
 */
public class ProductStatisticsReportContentResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stored as given and not copied, so later changes to the array show through.
     */
    private byte[] content;

    public void setContent(byte[] content) {
        this.content = content;
    }
}
