package com.evtavan.xtrip.server.model.rules;

import com.evtavan.xtrip.common.rules.RuleSet;
import com.evtavan.xtrip.common.rules.RuleSettings;
import com.evtavan.xtrip.common.rules.elements.RuleProxy;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Helpers over rules already applied to a proxy.
 */
public class RulesHelper {

    private RulesHelper() {
    }

    /**
     * The rules of the set that were applied to the proxy, in the set's order; empty for a null
     * set.
     */
    public static List<RuleSettings> getAppliedRuleSettings(RuleProxy<?, ?> proxy, RuleSet ruleSet) {
        if (ruleSet == null) {
            return Collections.emptyList();
        }
        return ruleSet.getRules().stream()
                .filter(rs -> proxy.getAppliedRules().contains(rs.getUid()))
                .collect(Collectors.toList());
    }
}
