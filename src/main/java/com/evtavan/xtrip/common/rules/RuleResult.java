package com.evtavan.xtrip.common.rules;

import com.evtavan.xtrip.common.rules.elements.RuleAction;

import java.io.Serializable;

/**
 * One outcome of a rule: the action to apply to the proxy's action set and its value.
 */
public class RuleResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Applied by RuleEngine after the handler has seen this result.
     */
    private final RuleAction action;
    /**
     * Passed unchanged to the action; RuleAction.flag treats null as on.
     */
    private final Object value;

    public RuleResult(RuleAction action, Object value) {
        this.action = action;
        this.value = value;
    }

    public RuleAction getAction() {
        return action;
    }

    public Object getValue() {
        return value;
    }
}
