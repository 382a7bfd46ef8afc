package com.evtavan.xtrip.common.search;

/**
 * Direction of one order entry of a search query.
 */
public enum SortOrder {
    /**
     * ASC is the only direction.
     */
    ASC
}
