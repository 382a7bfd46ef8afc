package com.evtavan.xtrip.common.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * A serializable pointer to a stored entity container: its uid and a caption for display. Two
 * references are equal when their uids are.
 */
public class EntityReference<E> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String uid;
    private final String caption;

    public EntityReference(String uid, String caption) {
        this.uid = uid;
        this.caption = caption;
    }

    public String getUid() {
        return uid;
    }

    public String getCaption() {
        return caption;
    }

    @Override
    public boolean equals(Object o) {
        // Equality ignores the caption and the type parameter, so references to different entity
        // types with the same uid are equal.
        return o instanceof EntityReference && Objects.equals(uid, ((EntityReference<?>) o).uid);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(uid);
    }

    @Override
    public String toString() {
        // For example, caption "Trip" and uid "u1" give "Trip [u1]".
        return caption + " [" + uid + "]";
    }
}
