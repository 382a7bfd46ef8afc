package com.evtavan.xtrip.common.search;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One condition of a search query: a comparison of a property with a value, or an OR / AND of
 * other criterions. An EQ with a null value means "is null", an NE with a null value "is not null".
 */
public final class SearchCriterion {

    public enum Operator {
        EQ, NE, LT, LE, GE, ILIKE, OR, AND
    }

    private final Operator operator;
    private final String property;
    private final Object value;
    private final List<SearchCriterion> criterions;

    /**
     * Private, so the operator and the fields always agree through the factories.
     */
    private SearchCriterion(Operator operator, String property, Object value, List<SearchCriterion> criterions) {
        this.operator = operator;
        this.property = property;
        this.value = value;
        this.criterions = criterions;
    }

    private static SearchCriterion compare(Operator operator, String property, Object value) {
        // A comparison holds an empty list, never null.
        return new SearchCriterion(operator, property, value, Collections.emptyList());
    }

    private static SearchCriterion junction(Operator operator, SearchCriterion... criterions) {
        // Property and value stay null here; the list is unmodifiable, and or() with no arguments
        // gives an empty junction.
        return new SearchCriterion(operator, null, null, Collections.unmodifiableList(Arrays.asList(criterions)));
    }

    public static SearchCriterion eq(String property, Object value) {
        return compare(Operator.EQ, property, value);
    }

    public static SearchCriterion ne(String property, Object value) {
        return compare(Operator.NE, property, value);
    }

    public static SearchCriterion lt(String property, Object value) {
        return compare(Operator.LT, property, value);
    }

    public static SearchCriterion le(String property, Object value) {
        return compare(Operator.LE, property, value);
    }

    public static SearchCriterion ge(String property, Object value) {
        return compare(Operator.GE, property, value);
    }

    /**
     * Case-insensitive LIKE; the pattern is used as given, so without '%' it is a case-insensitive
     * equality.
     */
    public static SearchCriterion ilike(String property, String pattern) {
        return compare(Operator.ILIKE, property, pattern);
    }

    public static SearchCriterion or(SearchCriterion... criterions) {
        return junction(Operator.OR, criterions);
    }

    public static SearchCriterion and(SearchCriterion... criterions) {
        return junction(Operator.AND, criterions);
    }

    public Operator getOperator() {
        return operator;
    }

    /**
     * The compared property; null for OR and AND.
     */
    public String getProperty() {
        return property;
    }

    public Object getValue() {
        return value;
    }

    /**
     * The joined criterions of an OR or AND; empty for a comparison.
     */
    public List<SearchCriterion> getCriterions() {
        return criterions;
    }
}
