/*
 * Rule container for an organization's travel policy; it adds no fields beyond the inherited
 * rules.
 */
package com.evtavan.xtrip.common.model.travelPolicy;

import com.evtavan.xtrip.common.model.profile.BaseRulesContainer;

/**
 * An organization's travel policy rules.
 */
public class OrganizationTravelPolicy extends BaseRulesContainer {
    private static final long serialVersionUID = 1L;
}
