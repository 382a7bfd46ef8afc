package com.evtavan.xtrip.common.search;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A search over one stored type: criteria (all must hold), orders, a row limit, the properties to
 * load and the result mode. Property names are the searched type's Property names.
 */
public class SearchQuery {

    /**
     * The conditions, all joined by AND, and the orders applied in insertion order.
     */
    public static class Criteria {

        /**
         * All criterions are joined by AND; use SearchCriterion.or for alternatives.
         */
        private final List<SearchCriterion> criterions = new ArrayList<>();
        /**
         * Insertion order is the sort order; putting an existing property again keeps its first
         * position.
         */
        private final Map<String, SortOrder> orders = new LinkedHashMap<>();

        public List<SearchCriterion> getCriterions() {
            return criterions;
        }

        public Map<String, SortOrder> getOrders() {
            return orders;
        }
    }

    private final Criteria criteria = new Criteria();
    /**
     * Duplicates are dropped and the given order kept.
     */
    private final Set<String> preferredProperties = new LinkedHashSet<>();
    /**
     * Zero by default, meaning no limit.
     */
    private int limit;
    /**
     * DATA unless set otherwise.
     */
    private ResultMode resultMode = ResultMode.DATA;

    public Criteria getCriteria() {
        return criteria;
    }

    /**
     * Properties to load; empty means all. The uid is always loaded.
     */
    public Set<String> getPreferredProperties() {
        return preferredProperties;
    }

    /**
     * Maximum number of rows; 0 means no limit.
     */
    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public ResultMode getResultMode() {
        return resultMode;
    }

    public void setResultMode(ResultMode resultMode) {
        this.resultMode = resultMode;
    }
}
