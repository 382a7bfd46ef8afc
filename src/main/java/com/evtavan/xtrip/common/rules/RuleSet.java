package com.evtavan.xtrip.common.rules;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The ordered rules kept inside a rule-container entity.
 */
public class RuleSet implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Order is kept because the rule engine applies rules in list order.
     */
    private final ArrayList<RuleSettings> rules = new ArrayList<>();

    /**
     * The live list; callers fill it directly.
     */
    public List<RuleSettings> getRules() {
        return rules;
    }
}
