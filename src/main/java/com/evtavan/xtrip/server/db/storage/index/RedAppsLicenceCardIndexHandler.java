/*
 * Turns a RedApp licence card into one RedAppsLicenceCardIndexData row: the getters tell the
 * storage which row, index and entity classes belong together, and create fills a new row from the
 * container's card and appends it to the given collection.
 */
package com.evtavan.xtrip.server.db.storage.index;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.support.model.licence2.RedAppsLicenceCard;
import com.evtavan.xtrip.common.support.model.licence2.RedAppsLicenceCardIndex;
import com.evtavan.xtrip.common.support.model.licence2.RedAppsLicenceCardIndexData;
import com.evtavan.xtrip.server.db.storage.model.BaseIndexData;
import com.evtavan.xtrip.server.db.storage.model.DataAggregator;
import com.evtavan.xtrip.server.db.storage.model.IndexHandler;

import java.util.Collection;

/**
 * Builds the one index row of a RedApp licence card: its key and whether it is active.
 */
public class RedAppsLicenceCardIndexHandler implements IndexHandler<RedAppsLicenceCard, RedAppsLicenceCardIndex> {

    @Override
    public Class<? extends BaseIndexData<RedAppsLicenceCard, RedAppsLicenceCardIndex>> getDataClass() {
        return RedAppsLicenceCardIndexData.class;
    }

    @Override
    public Class<RedAppsLicenceCardIndex> getIndexClass() {
        return RedAppsLicenceCardIndex.class;
    }

    @Override
    public Class<RedAppsLicenceCard> getEntityType() {
        return RedAppsLicenceCard.class;
    }

    @Override
    public void create(EntityContainer<RedAppsLicenceCard> etc, Collection<BaseIndexData<RedAppsLicenceCard, RedAppsLicenceCardIndex>> indexes) throws Exception {
        RedAppsLicenceCardIndexData data = new RedAppsLicenceCardIndexData();
        DataAggregator aggregator = new DataAggregator();
        // Attached before the setters so that, per BaseIndexData, the key and the flag they
        // receive reach the aggregator.
        data.setAggregator(aggregator);
        data.setLicenceKey(etc.getEntity().getLicenceKey());
        data.setActive(etc.getEntity().isActive());
        // Computed only after both setters have run, so neither value is missing from the stored
        // text.
        data.setAggregatedData(aggregator.toString());
        indexes.add(data);
    }
}
