package com.evtavan.xtrip.common.model.profile;

/**
 * The commission rules of a supplier contract.
 */
public class ContractCommissionRules extends BaseRulesContainer {
    /**
     * Kept fixed so stored serialized rules stay readable.
     */
    private static final long serialVersionUID = 1L;
}
