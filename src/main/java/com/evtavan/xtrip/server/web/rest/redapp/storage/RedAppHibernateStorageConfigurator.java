/*
 * Hooks the RedApp storage into Hibernate by registering the entity class list and then mapping
 * each asset type to the entity class that persists it.
 */
package com.evtavan.xtrip.server.web.rest.redapp.storage;

import com.evtavan.xtrip.server.db.storage.hibernate.HibernatePhysicalStorageConfigurator;
import com.evtavan.xtrip.server.db.storage.hibernate.HibernatePhysicalStorageRegistry;
import com.evtavan.xtrip.server.web.rest.redapp.assets.RedAppExtrasAsset;
import com.evtavan.xtrip.server.web.rest.redapp.assets.SendRedAppCounter;

public class RedAppHibernateStorageConfigurator implements HibernatePhysicalStorageConfigurator {

    @Override
    public void configure(HibernatePhysicalStorageRegistry registry) {
        registry.registerPersistedClasses(new RedAppAssetsPersistedClasses());
        // These are the same two entity classes that RedAppAssetsPersistedClasses lists.
        registry.registerAssetDataClass(SendRedAppCounter.class, SendRedAppCounterData.class);
        registry.registerAssetDataClass(RedAppExtrasAsset.class, RedAppExtrasAssetData.class);
    }

}
