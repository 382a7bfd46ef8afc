package com.evtavan.xtrip.common.search;

import java.util.ArrayList;
import java.util.List;

/**
 * A search that returns one map per group instead of objects: each map holds the values of the
 * projections under their aliases.
 */
public class ProjectionQuery extends SearchQuery {

    /**
     * Live list; add projections here after building the query.
     */
    private final List<Projection> projections = new ArrayList<>();

    public List<Projection> getProjections() {
        return projections;
    }
}
