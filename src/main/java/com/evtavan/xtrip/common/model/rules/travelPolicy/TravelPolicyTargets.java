/*
 * Declares the one travel policy target, for air. Its id is the constant's name, and its display
 * name is the label given to the constructor.
 */
package com.evtavan.xtrip.common.model.rules.travelPolicy;

import com.evtavan.xtrip.common.rules.elements.RuleTarget;

/**
 * Travel policy rule targets.
 */
public enum TravelPolicyTargets implements RuleTarget {
    TRAVEL_POLICY_AVIA("Travel policy: air");

    private final String displayName;

    TravelPolicyTargets(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getId() {
        return name();
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }
}
