package com.evtavan.xtrip.common.model.entity;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.entity.parameters.EntityStorageSearchParameters;
import com.evtavan.xtrip.common.search.SearchQuery;
import com.evtavan.xtrip.common.search.SearchResult;

/**
 * Storage of entity containers; searches run over the index rows of an index class (such as
 * OrganizationIndex) and return index objects whose source resolves to the container.
 */
public class EntityStorage {

    private static final EntityStorage INSTANCE = new EntityStorage();

    protected EntityStorage() {
    }

    public static EntityStorage get() {
        return INSTANCE;
    }

    /**
     * The container of the first index row whose property equals the value, or null.
     */
    public <E> EntityContainer<E> find(Class<?> indexClass, String property, Object value) {
        return find(indexClass, property, value, new EntityStorageSearchParameters());
    }

    public <E> EntityContainer<E> find(Class<?> indexClass, String property, Object value,
                                       EntityStorageSearchParameters parameters) {
        throw new UnsupportedOperationException();
    }

    public <I> SearchResult<I> search(Class<I> indexClass, SearchQuery query) {
        return search(indexClass, query, new EntityStorageSearchParameters());
    }

    public <I> SearchResult<I> search(Class<I> indexClass, SearchQuery query, EntityStorageSearchParameters parameters) {
        throw new UnsupportedOperationException();
    }

    /**
     * The referenced container, or null for a null reference or a missing container.
     */
    public <E> EntityContainer<E> resolve(EntityReference<E> reference) {
        if (reference == null) {
            return null;
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Stores the container whole; with reindex set its index rows are rewritten at once.
     */
    public void save(EntityContainer<?> container, boolean reindex) {
        throw new UnsupportedOperationException();
    }
}
