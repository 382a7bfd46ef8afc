package com.evtavan.xtrip.common.model.rules.standard;

import com.evtavan.xtrip.common.rules.elements.RuleProperty;

/**
 * Air ticket properties read by standard rules.
 */
public enum Properties implements RuleProperty {
    AIRLINES,
    ROUTE,
    NO_AUTH_APPROVED_REMARK
}
