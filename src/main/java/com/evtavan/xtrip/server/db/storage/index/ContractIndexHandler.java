/*
 * Turns a contract into one ContractIndexData row for the entity storage: the getters tell the
 * storage which row, index and entity classes belong together, and create fills a new row from the
 * container's contract and appends it to the caller's collection.
 */
package com.evtavan.xtrip.server.db.storage.index;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.profile.Contract;
import com.evtavan.xtrip.common.model.profile.ContractIndex;
import com.evtavan.xtrip.common.model.profile.ContractIndexData;
import com.evtavan.xtrip.server.db.storage.model.BaseIndexData;
import com.evtavan.xtrip.server.db.storage.model.DataAggregator;
import com.evtavan.xtrip.server.db.storage.model.IndexHandler;

import java.util.Collection;

/**
 * Builds the one index row of a contract: the uid of its client and whether it is in the new model.
 */
public class ContractIndexHandler implements IndexHandler<Contract, ContractIndex> {

    @Override
    public Class<? extends BaseIndexData<Contract, ContractIndex>> getDataClass() {
        return ContractIndexData.class;
    }

    @Override
    public Class<ContractIndex> getIndexClass() {
        return ContractIndex.class;
    }

    @Override
    public Class<Contract> getEntityType() {
        return Contract.class;
    }

    @Override
    public void create(EntityContainer<Contract> etc, Collection<BaseIndexData<Contract, ContractIndex>> indexes) throws Exception {
        ContractIndexData data = new ContractIndexData();
        DataAggregator aggregator = new DataAggregator();
        // The aggregator goes in before the value setters so that, per BaseIndexData, they can
        // feed it; set any later, aggregate would find it null and drop those values.
        data.setAggregator(aggregator);
        // A contract without a client gets a null client value instead of failing on the missing
        // client.
        data.setClient(etc.getEntity().getClient() == null ? null : etc.getEntity().getClient().getUid());
        data.setNewModel(etc.getEntity().isNewModel());
        data.setAggregatedData(aggregator.toString());
        indexes.add(data);
    }
}
