/*
 * A JPA entity holding one row per entity container. The caller-assigned uid is the primary key,
 * and beside the serialized bytes the row keeps type, creation time and data source.
 */
package com.evtavan.xtrip.server.db.storage.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Persistent row of one entity container: the entity kept whole, Java-serialized.
 */
@Entity
public class EntityContainerData {

    /**
     * There is no generated value, so setUid must be called before the row is persisted.
     */
    @Id
    private String uid;

    private String type;

    @Temporal(TemporalType.TIMESTAMP)
    private Date created;

    private String dataSource;

    /**
     * Declared non-null, so inserting a row without data fails in the database.
     */
    @Lob
    @Column(nullable = false)
    private byte[] data;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Type can be set but has no getter here.
     */
    public void setType(String type) {
        this.type = type;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
