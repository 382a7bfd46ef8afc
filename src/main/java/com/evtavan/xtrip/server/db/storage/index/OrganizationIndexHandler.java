/*
 * Turns an organization into one OrganizationIndexData row for the entity storage; the getters
 * pair the row, index and entity classes, and create fills a new row from the container's
 * organization and appends it to the collection passed in.
 */
package com.evtavan.xtrip.server.db.storage.index;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.profile.OrganizationIndex;
import com.evtavan.xtrip.common.model.profile.OrganizationIndexData;
import com.evtavan.xtrip.server.db.storage.model.BaseIndexData;
import com.evtavan.xtrip.server.db.storage.model.DataAggregator;
import com.evtavan.xtrip.server.db.storage.model.IndexHandler;

import java.util.Collection;

/**
 * Builds the one index row of an organization: its code and RedApp licence key.
 */
public class OrganizationIndexHandler implements IndexHandler<Organization, OrganizationIndex> {

    @Override
    public Class<? extends BaseIndexData<Organization, OrganizationIndex>> getDataClass() {
        return OrganizationIndexData.class;
    }

    @Override
    public Class<OrganizationIndex> getIndexClass() {
        return OrganizationIndex.class;
    }

    @Override
    public Class<Organization> getEntityType() {
        return Organization.class;
    }

    @Override
    public void create(EntityContainer<Organization> etc, Collection<BaseIndexData<Organization, OrganizationIndex>> indexes) throws Exception {
        OrganizationIndexData data = new OrganizationIndexData();
        DataAggregator aggregator = new DataAggregator();
        // Set first, because the value setters can only feed an aggregator that is already
        // present.
        data.setAggregator(aggregator);
        data.setCode(etc.getEntity().getCode());
        data.setRedappLicenseKey(etc.getEntity().getRedappSettings().getLicenseKey());
        // Taken last, once both values are added; because DataAggregator keeps a set, a code equal
        // to the licence key, say both "X1", gives the text "X1" once.
        data.setAggregatedData(aggregator.toString());
        indexes.add(data);
    }
}
