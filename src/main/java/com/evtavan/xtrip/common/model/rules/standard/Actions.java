/*
 * Single shared rule action that writes a localized message into whichever result object the rule
 * engine passes to it.
 */
package com.evtavan.xtrip.common.model.rules.standard;

import com.evtavan.xtrip.common.l10n.model.L10nString;
import com.evtavan.xtrip.common.model.rules.standard.formOfPayment.FOPActionResult;
import com.evtavan.xtrip.common.model.rules.standard.qualityCheck.QualityCheckActionResult;
import com.evtavan.xtrip.common.model.rules.travelPolicy.TravelPolicyActionsProvider;
import com.evtavan.xtrip.common.rules.elements.RuleAction;

/**
 * Actions shared by several rule kinds.
 */
public enum Actions implements RuleAction {
    /** Sets the rule's message (an L10nString). */
    DISPLAY_MESSAGE;

    @Override
    public void apply(Object actionSet, Object value) {
        // The value must be an L10nString, or this cast throws ClassCastException before any
        // dispatch happens.
        L10nString message = (L10nString) value;
        // Travel policy providers and FOP results are tested first; every other type is cast to
        // QualityCheckActionResult, so an unrelated action set throws ClassCastException.
        if (actionSet instanceof TravelPolicyActionsProvider) {
            ((TravelPolicyActionsProvider) actionSet).setMessage(message);
        } else if (actionSet instanceof FOPActionResult) {
            ((FOPActionResult) actionSet).setMessage(message);
        } else {
            ((QualityCheckActionResult) actionSet).setMessage(message);
        }
    }
}
