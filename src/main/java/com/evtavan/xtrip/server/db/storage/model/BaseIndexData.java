package com.evtavan.xtrip.server.db.storage.model;

import com.evtavan.xtrip.common.model.EntityReference;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

/**
 * Persistent index row of an entity of type E, searched as index class I. The subclass setters
 * pass each value to {@link #aggregate(Object)}, which feeds the aggregator set by the index
 * handler; the handler then stores the collected text with {@link #setAggregatedData(String)}.
 */
@MappedSuperclass
public abstract class BaseIndexData<E, I> {

    /**
     * A generated key, because one entity can have several index rows and its uid is not unique
     * among them.
     */
    @Id
    @GeneratedValue
    private Long id;

    private String sourceUid;

    @Column(length = 4000)
    private String sourceCaption;

    /**
     * Holds at most 4000 characters.
     */
    @Column(length = 4000)
    private String aggregatedData;

    /**
     * Not persisted: it only lives while a handler builds the row, and is null on rows read back.
     */
    @Transient
    private DataAggregator aggregator;

    /**
     * Reference to the indexed container; set by the entity storage.
     */
    public <T> EntityReference<T> getSource() {
        // A new reference on each call, rebuilt from the stored uid and caption.
        return new EntityReference<>(sourceUid, sourceCaption);
    }

    public void setSource(EntityReference<?> source) {
        this.sourceUid = source.getUid();
        this.sourceCaption = source.getCaption();
    }

    public void setAggregator(DataAggregator aggregator) {
        this.aggregator = aggregator;
    }

    public void setAggregatedData(String aggregatedData) {
        this.aggregatedData = aggregatedData;
    }

    /**
     * Adds the value to the aggregator, if one is set.
     */
    protected void aggregate(Object value) {
        if (aggregator != null) {
            aggregator.add(value);
        }
    }
}
