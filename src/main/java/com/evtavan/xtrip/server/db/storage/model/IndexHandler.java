package com.evtavan.xtrip.server.db.storage.model;

import com.evtavan.xtrip.common.model.EntityContainer;

import java.util.Collection;

/**
 * Builds the index rows of one entity type, searched as index class I.
 */
public interface IndexHandler<E, I> {

    /**
     * The persisted row class; it must extend BaseIndexData of the same entity and index types.
     */
    Class<? extends BaseIndexData<E, I>> getDataClass();

    Class<I> getIndexClass();

    Class<E> getEntityType();

    /**
     * Adds the index rows of the container to indexes.
     */
    void create(EntityContainer<E> container, Collection<BaseIndexData<E, I>> indexes) throws Exception;
}
