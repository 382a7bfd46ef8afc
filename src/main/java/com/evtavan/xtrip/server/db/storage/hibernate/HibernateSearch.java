/*
 * Translates query objects into Hibernate's legacy Criteria API. criteria() adds the restrictions
 * and the row limit, and order() adds ascending sorts. search() either counts the rows or lists
 * and converts them. project() builds a projection list and turns each result row into a map keyed
 * by alias. toCriterion recurses through nested OR and other junction criteria, so any depth of
 * nesting becomes one tree of restrictions.
 */
package com.evtavan.xtrip.server.db.storage.hibernate;

import com.evtavan.xtrip.common.search.Projection;
import com.evtavan.xtrip.common.search.ProjectionQuery;
import com.evtavan.xtrip.common.search.ResultMode;
import com.evtavan.xtrip.common.search.SearchCriterion;
import com.evtavan.xtrip.common.search.SearchQuery;
import com.evtavan.xtrip.common.search.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Runs a SearchQuery or ProjectionQuery over a data class with Hibernate's Criteria API; property
 * names are the data class's field names.
 */
public final class HibernateSearch {

    /**
     * Turns one found row into a result object.
     */
    public interface Converter<D, T> {
        /**
         * Checked exceptions thrown here pass straight out of search.
         */
        T convert(D row) throws Exception;
    }

    private HibernateSearch() {
    }

    /**
     * The rows as converted objects, or only their number for COUNT_ONLY.
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    public static <D, T> SearchResult<T> search(Session session, Class<D> dataClass, SearchQuery query,
                                                Converter<D, T> converter) throws Exception {
        Criteria criteria = criteria(session, dataClass, query);
        if (query.getResultMode() == ResultMode.COUNT_ONLY) {
            // No ordering is added for a count. rowCount gives a Long, which intValue narrows to
            // int.
            Number count = (Number) criteria.setProjection(Projections.rowCount()).uniqueResult();
            return new SearchResult<>(Collections.emptyList(), count.intValue());
        }
        List<T> result = new ArrayList<>();
        // Each row is an instance of the data class, converted one by one in sort order.
        for (D row : (List<D>) order(criteria, query).list()) {
            result.add(converter.convert(row));
        }
        // The count passed is the number of rows returned, so with a limit of 10 it is at most 10,
        // not the number of all matches.
        return new SearchResult<>(result, result.size());
    }

    /**
     * One map per group with the projection values under their aliases; counts and sums as Integer.
     */
    @SuppressWarnings("deprecation")
    public static SearchResult<Map<String, Object>> project(Session session, Class<?> dataClass, ProjectionQuery query) {
        ProjectionList projections = Projections.projectionList();
        for (Projection p : query.getProjections()) {
            // GROUP both groups by the property and selects it, so grouped values come back beside
            // the counts and sums.
            projections.add(switch (p.getType()) {
                case GROUP -> Projections.groupProperty(p.getProperty());
                case COUNT -> Projections.count(p.getProperty());
                case SUM -> Projections.sum(p.getProperty());
            });
        }
        // Restrictions, limit and ascending sorts are applied first, and the projection then
        // replaces the selected columns.
        Criteria criteria = order(criteria(session, dataClass, query), query).setProjection(projections);
        List<Map<String, Object>> result = new ArrayList<>();
        for (Object row : criteria.list()) {
            // Hibernate returns a bare value instead of an array when only one projection is
            // selected; for example, a single COUNT row arrives as a Long and is wrapped here, so
            // the loop below handles both shapes.
            Object[] values = query.getProjections().size() == 1 ? new Object[]{row} : (Object[]) row;
            Map<String, Object> map = new LinkedHashMap<>();
            for (int i = 0; i < values.length; i++) {
                Projection p = query.getProjections().get(i);
                Object value = values[i];
                // Counts and sums arrive as Long or Double, and intValue narrows them, so a sum of
                // 2.7 becomes 2. Grouped values stay as they are, even when numeric.
                if (p.getType() != Projection.Type.GROUP && value instanceof Number n) {
                    value = n.intValue();
                }
                // The map keeps projection order; if two projections share an alias, the later
                // value overwrites the earlier one.
                map.put(p.getAlias(), value);
            }
            result.add(map);
        }
        return new SearchResult<>(result, result.size());
    }

    @SuppressWarnings("deprecation")
    private static Criteria criteria(Session session, Class<?> dataClass, SearchQuery query) {
        Criteria criteria = session.createCriteria(dataClass);
        query.getCriteria().getCriterions().forEach(c -> criteria.add(toCriterion(c)));
        // A limit of zero or less means no limit.
        if (query.getLimit() > 0) {
            criteria.setMaxResults(query.getLimit());
        }
        return criteria;
    }

    /**
     * Sorts are added in the key order of the orders map, so the first key is the primary sort;
     * the map's values are not read.
     */
    private static Criteria order(Criteria criteria, SearchQuery query) {
        // SortOrder has ASC only
        query.getCriteria().getOrders().keySet().forEach(property -> criteria.addOrder(Order.asc(property)));
        return criteria;
    }

    private static Criterion toCriterion(SearchCriterion c) {
        String p = c.getProperty();
        Object v = c.getValue();
        switch (c.getOperator()) {
            case EQ:
                // SQL "= NULL" never matches, so a null value becomes IS NULL; for NE it becomes
                // IS NOT NULL.
                return v == null ? Restrictions.isNull(p) : Restrictions.eq(p, v);
            case NE:
                return v == null ? Restrictions.isNotNull(p) : Restrictions.ne(p, v);
            case LT:
                return Restrictions.lt(p, v);
            case LE:
                return Restrictions.le(p, v);
            case GE:
                return Restrictions.ge(p, v);
            case ILIKE:
                // This is a case-insensitive LIKE on the property.
                return Restrictions.ilike(p, v);
            default:
                // Any other operator is treated as a group: OR becomes a disjunction and every
                // remaining operator a conjunction of the sub-criteria, each built recursively.
                Junction junction = c.getOperator() == SearchCriterion.Operator.OR
                        ? Restrictions.disjunction() : Restrictions.conjunction();
                c.getCriterions().forEach(sub -> junction.add(toCriterion(sub)));
                return junction;
        }
    }
}
