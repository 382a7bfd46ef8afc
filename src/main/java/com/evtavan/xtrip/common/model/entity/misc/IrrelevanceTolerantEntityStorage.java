package com.evtavan.xtrip.common.model.entity.misc;

import com.evtavan.xtrip.common.model.entity.parameters.EntityStorageSearchParameters;

/**
 * Entity searches that accept index rows not yet rewritten after their container changed.
 */
public final class IrrelevanceTolerantEntityStorage {

    /**
     * This one object is shared by every caller, and the fluent setters change it in place, so it
     * must not be altered.
     */
    public static final EntityStorageSearchParameters IRRELEVANCE_TOLERANT_PARAMS =
            new EntityStorageSearchParameters().irrelevanceTolerant(true);

    private IrrelevanceTolerantEntityStorage() {
    }
}
