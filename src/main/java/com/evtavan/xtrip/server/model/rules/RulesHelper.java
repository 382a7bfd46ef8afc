package com.evtavan.xtrip.server.model.rules;

import com.evtavan.xtrip.common.model.profile.BaseRulesContainer;
import com.evtavan.xtrip.common.rules.RuleEngine;
import com.evtavan.xtrip.common.rules.RuleFilteringCategory;
import com.evtavan.xtrip.common.rules.RuleResult;
import com.evtavan.xtrip.common.rules.RuleResultHandler;
import com.evtavan.xtrip.common.rules.RuleSet;
import com.evtavan.xtrip.common.rules.RuleSettings;
import com.evtavan.xtrip.common.rules.elements.RuleProxy;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helpers over rules applied to a proxy.
 */
public class RulesHelper {

    private static final Logger log = LoggerFactory.getLogger(RulesHelper.class);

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
        // The order follows the rule set, not the order in which uids were applied.
        return ruleSet.getRules().stream()
                .filter(rs -> proxy.getAppliedRules().contains(rs.getUid()))
                .collect(Collectors.toList());
    }

    /**
     * Applies the container's rules of the given categories to the proxy: each applied rule's uid
     * is recorded on the proxy and given to ruleUid before its actions are written, so the action
     * set files them under that uid.
     */
    public static void applyRules(RuleProxy<?, ?> proxy, BaseRulesContainer rules, Set<RuleFilteringCategory> categories,
                                  Consumer<String> ruleUid) throws Exception {
        // A null container or an empty rule set returns here without calling the engine, and the
        // proxy's applied rules stay as they were.
        if (rules == null || rules.getRuleSet().getRules().isEmpty()) {
            log.info("No rule set to apply");
            return;
        }
        // Only rules whose filtering category is in categories are passed. An empty categories set
        // selects none, and the engine is then called with an empty list.
        List<RuleSettings> selected = rules.getRuleSet().getRules().stream()
                .filter(r -> categories.contains(r.getFilteringCategory()))
                .collect(Collectors.toList());
        RuleEngine.applyRules(Collections.singletonList(proxy), selected, new RuleResultHandler() {
            @Override
            public void processRuleResult(RuleProxy<?, ?> p, RuleSettings ruleSettings, RuleResult ruleResult) {
                // The callback gets the uid before it is added to the proxy's applied rules.
                ruleUid.accept(ruleSettings.getUid());
                p.getAppliedRules().add(ruleSettings.getUid());
            }

            @Override
            public boolean isProcessAllRuleResults() {
                return true;
            }
        });
    }
}
