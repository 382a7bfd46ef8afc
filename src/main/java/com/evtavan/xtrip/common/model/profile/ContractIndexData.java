package com.evtavan.xtrip.common.model.profile;

import com.evtavan.xtrip.server.db.storage.model.BaseIndexData;

import javax.persistence.Entity;

import org.hibernate.annotations.Index;

/**
 * Persistent index row of a contract; client is the uid of its client organization. Every setter
 * also passes its value to the aggregator, if one is set.
 */
@Entity
public class ContractIndexData extends BaseIndexData<Contract, ContractIndex> {

    /**
     * Indexed because supplier contracts are looked up by client.
     */
    @Index(name = "ContractIndexData_client")
    private String client;

    private boolean newModel;

    public void setClient(String client) {
        this.client = client;
        // The field is assigned before the aggregator sees the value.
        aggregate(client);
    }

    public void setNewModel(boolean newModel) {
        this.newModel = newModel;
        aggregate(newModel);
    }
}
