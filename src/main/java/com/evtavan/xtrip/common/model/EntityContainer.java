package com.evtavan.xtrip.common.model;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

/**
 * Holds one stored entity with its uid, creation date and version information. The entity is
 * stored whole (serialized), so it and everything it holds must be Serializable.
 */
public class EntityContainer<E> {

    /**
     * Where the current version of the entity came from.
     */
    public static class VersionInfo implements Serializable {

        /**
         * Changing this makes stored instances unreadable.
         */
        private static final long serialVersionUID = 1L;

        private String dataSource;

        public String getDataSource() {
            return dataSource;
        }

        public void setDataSource(String dataSource) {
            this.dataSource = dataSource;
        }
    }

    private final String uid;
    private final Date created;
    private final E entity;
    /**
     * Always present and never replaced. Set dataSource on the returned object.
     */
    private final VersionInfo versionInfo = new VersionInfo();

    /**
     * Arguments are not checked. A null entity is allowed, and toReference handles it.
     */
    public EntityContainer(String uid, Date created, E entity) {
        this.uid = uid;
        this.created = created;
        this.entity = entity;
    }

    /**
     * A container for a new entity: a random uid, created now.
     */
    public static <E> EntityContainer<E> create(E entity) {
        // "Created" is the current system time.
        return new EntityContainer<>(UUID.randomUUID().toString(), new Date(), entity);
    }

    public String getUid() {
        return uid;
    }

    public Date getCreated() {
        return created;
    }

    public E getEntity() {
        return entity;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    /**
     * A reference to this container, captioned with the entity's text.
     */
    public EntityReference<E> toReference() {
        // The caption is the entity's toString. A null entity gives a null caption, which
        // EntityReference.toString prints as "null".
        return new EntityReference<>(uid, entity == null ? null : entity.toString());
    }
}
