package com.evtavan.xtrip.common.model.rules.standard;

import com.evtavan.xtrip.common.rules.elements.RuleAction;

/**
 * Actions shared by several rule kinds.
 */
public enum Actions implements RuleAction {
    /** Sets the rule's message (an L10nString). */
    DISPLAY_MESSAGE
}
