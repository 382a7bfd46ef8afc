package com.evtavan.xtrip.common.model.profile;

/**
 * Role of an organization profile.
 */
public enum OrganizationType {
    /**
     * The only organization role this enum defines.
     */
    AGENCY
}
