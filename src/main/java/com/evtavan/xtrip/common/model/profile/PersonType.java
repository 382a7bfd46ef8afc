package com.evtavan.xtrip.common.model.profile;

/**
 * Role of a person profile.
 */
public enum PersonType {
    /**
     * The only person role this enum defines; Person keeps a set of them.
     */
    AGENT
}
