package com.evtavan.xtrip.common.model.entity.parameters;

/**
 * Options of an entity storage search, set fluently.
 */
public class EntityStorageSearchParameters {

    /**
     * Both options default to false.
     */
    private boolean noCache;
    private boolean irrelevanceTolerant;

    /**
     * Reads the index rows from the database, bypassing any cached result.
     */
    public EntityStorageSearchParameters noCache(boolean noCache) {
        this.noCache = noCache;
        // Returns this same object, so chained calls all set options on one instance.
        return this;
    }

    /**
     * Accepts index rows not yet rewritten after their container changed.
     */
    public EntityStorageSearchParameters irrelevanceTolerant(boolean irrelevanceTolerant) {
        this.irrelevanceTolerant = irrelevanceTolerant;
        return this;
    }
}
