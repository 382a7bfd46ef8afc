package com.evtavan.xtrip.common.model.profile;

import com.evtavan.xtrip.common.rules.RuleSet;

import java.io.Serializable;

/**
 * An entity holding a named set of rules (form of payment checks, quality checks, travel
 * policy, contract commissions).
 */
public abstract class BaseRulesContainer implements Serializable {
    /**
     * Containers are stored serialized; kept fixed so stored rules stay readable.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Final, so it is never null; rules are edited in place.
     */
    private final RuleSet ruleSet = new RuleSet();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RuleSet getRuleSet() {
        return ruleSet;
    }
}
