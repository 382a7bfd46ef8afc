package com.evtavan.xtrip.common.rest;

import java.io.Serializable;

/**
 * Base of the REST model: members are read and written by id (the field name). Each subclass
 * handles its own fields and hands any other id to its superclass; this base knows none.
 */
public abstract class BaseRestEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * @throws IllegalArgumentException for an unknown member id
     */
    public Object getValue(String memberId) {
        // Reached only when no subclass claimed the id, so the message names the concrete class.
        throw new IllegalArgumentException("Unknown member: " + memberId + " in " + getClass().getName());
    }

    /**
     * @throws IllegalArgumentException for an unknown or read-only member id
     */
    public void setValue(String memberId, Object value) {
        // Also reached for ids a subclass exposes through getValue only.
        throw new IllegalArgumentException("Unknown member: " + memberId + " in " + getClass().getName());
    }
}
