package com.evtavan.xtrip.common.rules;

import com.evtavan.xtrip.common.rules.elements.RuleProxy;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Applies rules to proxies: a rule applies to a proxy when its target's id is the proxy type, the
 * proxy date is in its period and every restriction matches the property set.
 */
public class RuleEngine {

    /**
     * Static helpers only; never instantiated.
     */
    private RuleEngine() {
    }

    /**
     * For each result of a rule that applies to a proxy, in the rules' order, records the rule's
     * category on the proxy, calls the handler and then applies the result's action to the
     * proxy's action set.
     */
    public static void applyRules(Collection<? extends RuleProxy<?, ?>> proxies, List<RuleSettings> rules,
                                  RuleResultHandler handler) throws Exception {
        for (RuleProxy<?, ?> proxy : proxies) {
            // Rules are checked in list order, each on its own, against every proxy.
            for (RuleSettings rule : rules) {
                if (!applies(rule, proxy)) {
                    continue;
                }
                // The category is recorded even when the rule has no results.
                if (rule.getFilteringCategory() != null) {
                    proxy.getAppliedRuleCategories().add(rule.getFilteringCategory());
                }
                for (RuleResult result : rule.getResults()) {
                    handler.processRuleResult(proxy, rule, result);
                    // The handler runs first, so it sees the action set as it was before this
                    // result.
                    result.getAction().apply(proxy.getActionSet(), result.getValue());
                    // With the flag off, only the first result of each applied rule is used; later
                    // rules still apply.
                    if (!handler.isProcessAllRuleResults()) {
                        break;
                    }
                }
            }
        }
    }

    private static boolean applies(RuleSettings rule, RuleProxy<?, ?> proxy) {
        Date date = proxy.getProxyDate();
        // A null target never applies and an empty restriction list always matches. Both period
        // bounds are inclusive, so a period ending exactly at the proxy date still applies. A set
        // bound with a null proxy date throws NullPointerException.
        return rule.getTarget() != null && rule.getTarget().getId().equals(proxy.getProxyType())
                && (rule.getPeriodBegin() == null || !rule.getPeriodBegin().after(date))
                && (rule.getPeriodEnd() == null || !rule.getPeriodEnd().before(date))
                && rule.getRestrictions().stream().allMatch(r -> r.getProperty().matches(proxy.getPropertySet(), r.getValue()));
    }
}
