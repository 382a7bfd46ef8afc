package com.evtavan.xtrip.common.model.profile;

/**
 * Kind of Sabre profile attached to a PNR: traveler, travel agency or corporate.
 */
public enum ProfileType {
    /**
     * Same constants as ProfileIndexType.
     */
    TRAVELER,
    TAGENCY,
    CORPID
}
