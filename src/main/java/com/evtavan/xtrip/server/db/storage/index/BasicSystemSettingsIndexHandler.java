/*
 * Index handler for settings entities. Its three class getters tell the storage which index data
 * class to map, since registerIndexHandler maps getDataClass, and which index and entity types it
 * serves. create adds exactly one index row per entity, keyed by the entity's compound key.
 */
package com.evtavan.xtrip.server.db.storage.index;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.system.BaseSystemSettings;
import com.evtavan.xtrip.common.model.system.BasicSystemSettingsIndex;
import com.evtavan.xtrip.common.model.system.BasicSystemSettingsIndexData;
import com.evtavan.xtrip.server.db.storage.model.BaseIndexData;
import com.evtavan.xtrip.server.db.storage.model.DataAggregator;
import com.evtavan.xtrip.server.db.storage.model.IndexHandler;

import java.util.Collection;

/**
 * Builds the one index row of a settings entity: its compound key.
 */
public class BasicSystemSettingsIndexHandler implements IndexHandler<BaseSystemSettings, BasicSystemSettingsIndex> {

    @Override
    public Class<? extends BaseIndexData<BaseSystemSettings, BasicSystemSettingsIndex>> getDataClass() {
        return BasicSystemSettingsIndexData.class;
    }

    @Override
    public Class<BasicSystemSettingsIndex> getIndexClass() {
        return BasicSystemSettingsIndex.class;
    }

    @Override
    public Class<BaseSystemSettings> getEntityType() {
        return BaseSystemSettings.class;
    }

    /**
     * Appends one row to the given collection and never clears or reads what is already there.
     */
    @Override
    public void create(EntityContainer<BaseSystemSettings> etc, Collection<BaseIndexData<BaseSystemSettings, BasicSystemSettingsIndex>> indexes) throws Exception {
        BasicSystemSettingsIndexData data = new BasicSystemSettingsIndexData();
        // The aggregator is attached to the row and also stored as text, and nothing is added to
        // it before toString.
        DataAggregator aggregator = new DataAggregator();
        data.setAggregator(aggregator);
        // The row's only search key is copied from the entity, so lookups find settings by
        // compound key.
        data.setCompoundKey(etc.getEntity().getCompoundKey());
        data.setAggregatedData(aggregator.toString());
        indexes.add(data);
    }
}
