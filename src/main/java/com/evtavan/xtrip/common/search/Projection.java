package com.evtavan.xtrip.common.search;

/**
 * One column of a projection query: a grouped property, or the count or sum of a property, read
 * back from the result map under its alias.
 */
public final class Projection {

    public enum Type {
        GROUP, COUNT, SUM
    }

    private final Type type;
    private final String property;
    /**
     * Key of the column in each result map; two projections with one alias would share a key.
     */
    private final String alias;

    /**
     * Private; use group, count or sum.
     */
    private Projection(Type type, String property, String alias) {
        this.type = type;
        this.property = property;
        this.alias = alias;
    }

    public static Projection group(String property, String alias) {
        return new Projection(Type.GROUP, property, alias);
    }

    /**
     * Number of rows in the group (as an Integer).
     */
    public static Projection count(String property, String alias) {
        return new Projection(Type.COUNT, property, alias);
    }

    /**
     * Sum of the property over the group (as an Integer).
     */
    public static Projection sum(String property, String alias) {
        return new Projection(Type.SUM, property, alias);
    }

    public Type getType() {
        return type;
    }

    public String getProperty() {
        return property;
    }

    public String getAlias() {
        return alias;
    }
}
