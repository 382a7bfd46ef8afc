package com.evtavan.xtrip.common.model.rules.standard;

import com.evtavan.xtrip.common.rules.elements.RuleAction;

/**
 * The commissions a contract rule sets, with the captions shown to the agent.
 */
public enum CommissionActions implements RuleAction {
    /**
     * Captions are fixed English text, not L10nString like rule messages.
     */
    COMMISSION_PERCENT("Commission, %"),
    COMMISSION_AMOUNT("Commission amount");

    private final String caption;

    CommissionActions(String caption) {
        this.caption = caption;
    }

    public String getCaption() {
        return caption;
    }
}
