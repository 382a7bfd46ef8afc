package com.evtavan.xtrip.common.model.rules.travelPolicy;

import com.evtavan.xtrip.common.rules.elements.RuleAction;

/**
 * Travel policy actions; they write a {@link TravelPolicyActionsProvider}.
 */
public enum TravelPolicyActions implements RuleAction {
    /** Sets the match type (a TravelPolicyMatchType). */
    TRAVEL_POLICY_MATCH_TYPE,
    DISPLAY_WARNING_TRAVEL_POLICY_VIOLATION,
    TRAVEL_POLICY_VIOLATION_PROHIBIT_END_PNR
}
