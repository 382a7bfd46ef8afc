/*
 * Loads, searches, saves and deletes assets through Hibernate. Each method first asks
 * HibernatePhysicalStorageRegistry for the BaseAssetData class registered for the asset's type,
 * then works inside HibernateSessions.run, turning rows into assets with toAsset and assets into
 * rows with fromAsset. find is built on the bean search, limited to one row.
 */
package com.evtavan.xtrip.common.model.asset;

import com.evtavan.xtrip.common.model.BaseAsset;
import com.evtavan.xtrip.common.search.ProjectionQuery;
import com.evtavan.xtrip.common.search.SearchCriterion;
import com.evtavan.xtrip.common.search.SearchQuery;
import com.evtavan.xtrip.common.search.SearchResult;
import com.evtavan.xtrip.server.db.storage.hibernate.HibernatePhysicalStorageRegistry;
import com.evtavan.xtrip.server.db.storage.hibernate.HibernateSearch;
import com.evtavan.xtrip.server.db.storage.hibernate.HibernateSessions;
import com.evtavan.xtrip.server.db.storage.model.BaseAssetData;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Storage of assets; each asset type is kept through the BaseAssetData class registered for it.
 */
public class AssetsStorage {

    private static final AssetsStorage INSTANCE = new AssetsStorage();

    protected AssetsStorage() {
    }

    public static AssetsStorage get() {
        return INSTANCE;
    }

    /**
     * The asset with this uid, or null.
     */
    public <T extends BaseAsset> T load(Class<T> type, String uid) {
        Class<? extends BaseAssetData<T>> dataClass = HibernatePhysicalStorageRegistry.getAssetDataClass(type);
        return HibernateSessions.run(session -> {
            // An empty property set asks toAsset for every property, as TemporalObjectData reads
            // it.
            BaseAssetData<T> data = session.get(dataClass, uid);
            return data == null ? null : data.toAsset(Collections.emptySet());
        });
    }

    /**
     * The first asset whose property equals the value, or null.
     */
    public <T extends BaseAsset> T find(Class<T> type, String property, Object value) {
        // The query sets no ordering, so when several assets match, which one comes back depends
        // on HibernateSearch.
        SearchQuery query = new SearchQuery();
        query.getCriteria().getCriterions().add(SearchCriterion.eq(property, value));
        query.setLimit(1);
        List<T> data = search(type, query).getData();
        return data.isEmpty() ? null : data.get(0);
    }

    public <T extends BaseAsset> SearchResult<T> search(Class<T> type, SearchQuery query) {
        Class<? extends BaseAssetData<T>> dataClass = HibernatePhysicalStorageRegistry.getAssetDataClass(type);
        // Each row is converted with the query's preferred properties, so a TemporalObject search
        // naming only some properties returns assets with just those filled; UserAccountData fills
        // all regardless.
        return HibernateSessions.run(session -> HibernateSearch.search(session, dataClass, query,
                data -> data.toAsset(query.getPreferredProperties())));
    }

    /**
     * One map per group, holding the projection values under their aliases.
     */
    public <T extends BaseAsset> SearchResult<Map<String, Object>> search(Class<T> type, ProjectionQuery query) {
        Class<? extends BaseAssetData<T>> dataClass = HibernatePhysicalStorageRegistry.getAssetDataClass(type);
        return HibernateSessions.run(session -> HibernateSearch.project(session, dataClass, query));
    }

    /**
     * Inserts the asset, or updates the stored one with the same uid; a new asset without a uid
     * gets one, and the modification date is set to now.
     */
    @SuppressWarnings("unchecked")
    public void save(BaseAsset asset) {
        // The cast only fits the asset's runtime class to the registry's generic signature; that
        // class selects the data class.
        Class<? extends BaseAssetData<BaseAsset>> dataClass =
                HibernatePhysicalStorageRegistry.getAssetDataClass((Class<BaseAsset>) asset.getClass());
        // The uid and modification date are set on the caller's asset before the session runs, so
        // the caller sees them even if the save then fails.
        if (asset.getUid() == null) {
            asset.setUid(UUID.randomUUID().toString());
        }
        asset.setModified(new Date());
        HibernateSessions.run(session -> {
            // A row found by session.get is managed by the session, so Hibernate writes the
            // changes made by fromAsset on flush; only a new row needs session.save.
            BaseAssetData<BaseAsset> data = session.get(dataClass, asset.getUid());
            boolean isNew = data == null;
            if (isNew) {
                // New rows come from the data class's no-argument constructor, which each
                // registered data class therefore needs.
                data = dataClass.getDeclaredConstructor().newInstance();
            }
            data.fromAsset(asset);
            if (isNew) {
                session.save(data);
            }
            return null;
        });
    }

    @SuppressWarnings("unchecked")
    public void delete(BaseAsset asset) {
        Class<? extends BaseAssetData<BaseAsset>> dataClass =
                HibernatePhysicalStorageRegistry.getAssetDataClass((Class<BaseAsset>) asset.getClass());
        HibernateSessions.run(session -> {
            // Only the uid is used to find the row, and an asset with no stored row is silently
            // skipped.
            Object data = session.get(dataClass, asset.getUid());
            if (data != null) {
                session.delete(data);
            }
            return null;
        });
    }
}
