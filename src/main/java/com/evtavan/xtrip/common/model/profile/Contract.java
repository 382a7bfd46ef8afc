package com.evtavan.xtrip.common.model.profile;

import com.evtavan.xtrip.common.model.EntityReference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A supplier contract of a client organization, with the rule containers holding its commissions.
 */
public class Contract implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Null until set.
     */
    private EntityReference<Organization> client;
    /** True for contracts kept in the new (rule-based) model. */
    private boolean newModel;
    /**
     * Never null; entries can refer to containers that no longer exist, and getRuleContainers
     * skips those.
     */
    private final ArrayList<EntityReference<? extends BaseRulesContainer>> ruleContainers = new ArrayList<>();

    public void setName(String name) {
        this.name = name;
    }

    public EntityReference<Organization> getClient() {
        return client;
    }

    public void setClient(EntityReference<Organization> client) {
        this.client = client;
    }

    public boolean isNewModel() {
        return newModel;
    }

    public void setNewModel(boolean newModel) {
        this.newModel = newModel;
    }

    public List<EntityReference<? extends BaseRulesContainer>> getRuleContainers() {
        return ruleContainers;
    }

    /** The name, which becomes the caption of references to the contract. */
    @Override
    public String toString() {
        // A null name gives a null caption.
        return name;
    }
}
