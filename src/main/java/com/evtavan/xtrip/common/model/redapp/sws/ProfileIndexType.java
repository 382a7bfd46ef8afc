package com.evtavan.xtrip.common.model.redapp.sws;

/**
 * Sabre profile types.
 */
public enum ProfileIndexType {
    /**
     * Mirrors ProfileType constant for constant.
     */
    TRAVELER,
    TAGENCY,
    CORPID
}
