package com.evtavan.xtrip.common.search;

import java.util.List;

/**
 * Rows found by a search and the number of matching rows.
 */
public class SearchResult<T> {

    private final List<T> data;
    /**
     * Set independently of data, so it need not equal data.size(); in COUNT_ONLY mode data is
     * empty.
     */
    private final int totalCount;

    public SearchResult(List<T> data, int totalCount) {
        this.data = data;
        this.totalCount = totalCount;
    }

    /**
     * The rows found; empty for {@link ResultMode#COUNT_ONLY}.
     */
    public List<T> getData() {
        return data;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
