package com.evtavan.xtrip.common.model.rules.standard.formOfPayment;

import com.evtavan.xtrip.common.rules.elements.RuleAction;

import static com.evtavan.xtrip.common.rules.elements.RuleAction.flag;

/**
 * Actions form of payment check rules write to a {@link FOPActionResult}; the message is set by
 * the standard DISPLAY_MESSAGE action.
 */
public enum FOPActions implements RuleAction {
    /** Forbids the form of payment, which blocks the agent. */
    PROHIBIT_FOP,
    DISPLAY_WARNING;

    @Override
    public void apply(Object actionSet, Object value) {
        // Every constant other than PROHIBIT_FOP, now only DISPLAY_WARNING, takes the warning
        // branch; a further constant would land there too.
        if (this == PROHIBIT_FOP) {
            ((FOPActionResult) actionSet).setRestricted(flag(value));
        } else {
            ((FOPActionResult) actionSet).setWarning(flag(value));
        }
    }
}
