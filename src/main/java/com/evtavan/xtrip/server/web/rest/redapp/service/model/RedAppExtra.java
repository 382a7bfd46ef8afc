package com.evtavan.xtrip.server.web.rest.redapp.service.model;

/**
 * Paid extras of a Red App licence (same names as the licence server's RedAppExtra).
 */
public enum RedAppExtra {
    /**
     * Constants must keep the licence server's spelling, because a renamed constant no longer
     * matches it.
     */
    QUALITY_CHECK_PREMIUM
}
