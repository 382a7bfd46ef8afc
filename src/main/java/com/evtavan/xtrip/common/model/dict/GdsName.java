package com.evtavan.xtrip.common.model.dict;

/**
 * Global distribution systems.
 */
public enum GdsName {
    /**
     * GdsReferenceIndexData stores this by name, so renaming a constant breaks rows already
     * stored.
     */
    SABRE
}
