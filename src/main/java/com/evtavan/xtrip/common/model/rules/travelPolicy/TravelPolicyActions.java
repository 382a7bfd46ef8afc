/*
 * Maps each travel policy action to a writer that passes the rule's value to one setter of the
 * TravelPolicyActionsProvider handed to apply.
 */
package com.evtavan.xtrip.common.model.rules.travelPolicy;

import com.evtavan.xtrip.common.model.travelPolicy.TravelPolicyMatchType;
import com.evtavan.xtrip.common.rules.elements.RuleAction;

import java.util.function.BiConsumer;

import static com.evtavan.xtrip.common.rules.elements.RuleAction.flag;

/**
 * Travel policy actions; they write a {@link TravelPolicyActionsProvider}.
 */
public enum TravelPolicyActions implements RuleAction {
    /** Sets the match type (a TravelPolicyMatchType). */
    TRAVEL_POLICY_MATCH_TYPE((a, v) -> a.setMatchType((TravelPolicyMatchType) v)),
    /**
     * The value is passed through flag before it reaches the boolean setter.
     */
    DISPLAY_WARNING_TRAVEL_POLICY_VIOLATION((a, v) -> a.setDisplayWarning(flag(v))),
    TRAVEL_POLICY_VIOLATION_PROHIBIT_END_PNR((a, v) -> a.setProhibitEndPnr(flag(v)));

    /**
     * The writer is fixed for each constant when it is constructed.
     */
    private final BiConsumer<TravelPolicyActionsProvider, Object> writer;

    TravelPolicyActions(BiConsumer<TravelPolicyActionsProvider, Object> writer) {
        this.writer = writer;
    }

    @Override
    public void apply(Object actionSet, Object value) {
        // The cast throws a ClassCastException when the action set is not a
        // TravelPolicyActionsProvider.
        writer.accept((TravelPolicyActionsProvider) actionSet, value);
    }
}
