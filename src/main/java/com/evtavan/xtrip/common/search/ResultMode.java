package com.evtavan.xtrip.common.search;

/**
 * What a search returns: the matching rows, or only their number in
 * {@link SearchResult#getTotalCount()}.
 */
public enum ResultMode {
    /**
     * The default mode of a SearchQuery.
     */
    DATA,
    COUNT_ONLY
}
