package com.evtavan.xtrip.common.model.travelPolicy;

/**
 * How an offer matches a travel policy rule.
 */
public enum TravelPolicyMatchType {
    /**
     * Each constant is one way an offer can match a rule.
     */
    HIDE,
    VIOLATION,
    STRICT_VIOLATION
}
