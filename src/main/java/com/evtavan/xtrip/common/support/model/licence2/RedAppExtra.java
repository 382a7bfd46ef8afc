package com.evtavan.xtrip.common.support.model.licence2;

/**
 * RedApp extras a licence card can allow. The licence JSON carries the constant names, so this
 * enum holds the same names as {@code server.web.rest.redapp.service.model.RedAppExtra}.
 */
public enum RedAppExtra {
    /**
     * Licence JSON carries this name, so a rename must match the server enum.
     */
    QUALITY_CHECK_PREMIUM
}
