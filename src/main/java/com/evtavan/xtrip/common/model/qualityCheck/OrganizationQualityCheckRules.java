package com.evtavan.xtrip.common.model.qualityCheck;

import com.evtavan.xtrip.common.model.profile.BaseRulesContainer;

/**
 * An organization's PNR quality check rules.
 */
public class OrganizationQualityCheckRules extends BaseRulesContainer {
    /**
     * Rules live in BaseRulesContainer; this class adds no fields of its own.
     */
    private static final long serialVersionUID = 1L;
}
