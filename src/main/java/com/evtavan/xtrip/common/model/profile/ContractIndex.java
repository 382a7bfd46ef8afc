package com.evtavan.xtrip.common.model.profile;

import com.evtavan.xtrip.common.model.EntityReference;

import java.io.Serializable;

/**
 * Search index row of a contract.
 */
public class ContractIndex implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Constant names are used as property names in search criteria and must match
     * ContractIndexData fields.
     */
    public enum Property {
        /** Uid of the contract's client organization. */
        client
    }

    /**
     * EntityStorage.search fills this from the row's source; the other fields are copied from the
     * row's same-named fields.
     */
    private EntityReference<Contract> source;
    /** True for contracts kept in the new (rule-based) model. */
    private boolean newModel;

    public EntityReference<Contract> getSource() {
        return source;
    }

    public boolean isNewModel() {
        return newModel;
    }
}
