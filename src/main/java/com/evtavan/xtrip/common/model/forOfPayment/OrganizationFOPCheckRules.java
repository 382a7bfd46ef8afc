package com.evtavan.xtrip.common.model.forOfPayment;

import com.evtavan.xtrip.common.model.profile.BaseRulesContainer;

/**
 * An organization's rules for checking the forms of payment of a PNR.
 */
public class OrganizationFOPCheckRules extends BaseRulesContainer {
    /**
     * Stored serialized inside the entity storage; kept fixed so stored rules stay readable.
     */
    private static final long serialVersionUID = 1L;
}
