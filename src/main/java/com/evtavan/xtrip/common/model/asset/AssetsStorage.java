package com.evtavan.xtrip.common.model.asset;

import com.evtavan.xtrip.common.model.BaseAsset;
import com.evtavan.xtrip.common.search.ProjectionQuery;
import com.evtavan.xtrip.common.search.SearchQuery;
import com.evtavan.xtrip.common.search.SearchResult;

import java.util.Map;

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
        throw new UnsupportedOperationException();
    }

    /**
     * The first asset whose property equals the value, or null.
     */
    public <T extends BaseAsset> T find(Class<T> type, String property, Object value) {
        throw new UnsupportedOperationException();
    }

    public <T extends BaseAsset> SearchResult<T> search(Class<T> type, SearchQuery query) {
        throw new UnsupportedOperationException();
    }

    /**
     * One map per group, holding the projection values under their aliases.
     */
    public <T extends BaseAsset> SearchResult<Map<String, Object>> search(Class<T> type, ProjectionQuery query) {
        throw new UnsupportedOperationException();
    }

    /**
     * Inserts the asset, or updates the stored one with the same uid.
     */
    public void save(BaseAsset asset) {
        throw new UnsupportedOperationException();
    }

    public void delete(BaseAsset asset) {
        throw new UnsupportedOperationException();
    }
}
