/*
 * Adds the platform's share of the storage mapping; init runs it after the support and RedApp
 * configurators. It maps three tables directly and binds two asset types to their data classes. It
 * adds seven index handlers, and registering each one also maps its index data class.
 */
package com.evtavan.xtrip.server.db.storage.hibernate;

import com.evtavan.xtrip.common.model.assets.TemporalObject;
import com.evtavan.xtrip.common.model.assets.TemporalObjectData;
import com.evtavan.xtrip.common.model.assets.UserAccount;
import com.evtavan.xtrip.common.model.assets.UserAccountData;
import com.evtavan.xtrip.server.db.storage.entity.EntityContainerData;
import com.evtavan.xtrip.server.db.storage.index.BasicSystemSettingsIndexHandler;
import com.evtavan.xtrip.server.db.storage.index.ContractIndexHandler;
import com.evtavan.xtrip.server.db.storage.index.GdsReferenceIndexHandler;
import com.evtavan.xtrip.server.db.storage.index.OrganizationIndexHandler;
import com.evtavan.xtrip.server.db.storage.index.PersonIndexHandler;
import com.evtavan.xtrip.server.db.storage.index.RedAppsLicenceCardIndexHandler;
import com.evtavan.xtrip.server.support.model.index.MomLicenceCardIndexHandler;

import java.util.List;

/**
 * Registers the platform's own classes: the accounts, the temporal objects, the entity table and
 * the index handlers with their index rows.
 */
public class PlatformHibernateStorageConfigurator implements HibernatePhysicalStorageConfigurator {

    @Override
    public void configure(HibernatePhysicalStorageRegistry registry) {
        // The lambda implements PersistedClasses. EntityContainerData is only mapped and is not
        // bound to an asset type.
        registry.registerPersistedClasses(() -> List.of(UserAccountData.class, TemporalObjectData.class, EntityContainerData.class));
        // getAssetDataClass looks these up by exact class. Because this configurator runs last,
        // these bindings replace any earlier ones for the same two types.
        registry.registerAssetDataClass(UserAccount.class, UserAccountData.class);
        registry.registerAssetDataClass(TemporalObject.class, TemporalObjectData.class);
        // Handlers are kept in this order in the list that getIndexHandlers returns.
        registry.registerIndexHandler(new OrganizationIndexHandler());
        registry.registerIndexHandler(new PersonIndexHandler());
        registry.registerIndexHandler(new GdsReferenceIndexHandler());
        registry.registerIndexHandler(new ContractIndexHandler());
        registry.registerIndexHandler(new RedAppsLicenceCardIndexHandler());
        registry.registerIndexHandler(new MomLicenceCardIndexHandler());
        registry.registerIndexHandler(new BasicSystemSettingsIndexHandler());
    }
}
