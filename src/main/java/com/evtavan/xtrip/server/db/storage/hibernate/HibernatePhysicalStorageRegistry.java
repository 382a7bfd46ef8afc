package com.evtavan.xtrip.server.db.storage.hibernate;

import com.evtavan.xtrip.common.model.BaseAsset;
import com.evtavan.xtrip.server.db.PersistedClasses;
import com.evtavan.xtrip.server.db.storage.model.BaseAssetData;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Collects what the configurators register: the entity classes to map and the data class that
 * stores each asset type.
 */
public class HibernatePhysicalStorageRegistry {

    private final Set<Class<?>> persistedClasses = new LinkedHashSet<>();
    private final Map<Class<? extends BaseAsset>, Class<? extends BaseAssetData<?>>> assetDataClasses = new LinkedHashMap<>();

    public void registerPersistedClasses(PersistedClasses classes) {
        persistedClasses.addAll(classes.getClasses());
    }

    /**
     * Binds the asset type to its data class; a later binding for the same type replaces it.
     */
    public <A extends BaseAsset> void registerAssetDataClass(Class<A> assetClass, Class<? extends BaseAssetData<A>> dataClass) {
        assetDataClasses.put(assetClass, dataClass);
    }
}
