package com.evtavan.xtrip.common.rules;

import com.evtavan.xtrip.common.rules.elements.RuleProxy;

/**
 * Called by {@link RuleEngine} for each result of a rule that applies to a proxy, before the
 * result's action is applied to the proxy's action set.
 */
public interface RuleResultHandler {

    /**
     * Throwing stops applyRules, and this result's action is then not applied.
     */
    void processRuleResult(RuleProxy<?, ?> proxy, RuleSettings ruleSettings, RuleResult ruleResult) throws Exception;

    /**
     * False stops after the first result of an applied rule.
     */
    boolean isProcessAllRuleResults();
}
