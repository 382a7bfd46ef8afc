package com.evtavan.xtrip.server.model.handlers.rules;

import com.evtavan.xtrip.common.model.forOfPayment.OrganizationFOPCheckRules;
import com.evtavan.xtrip.common.model.rules.standard.formOfPayment.FOPActionResult;
import com.evtavan.xtrip.common.model.rules.standard.formOfPayment.FOPAviaPropertySet;
import com.evtavan.xtrip.common.rules.RuleFilteringCategory;
import com.evtavan.xtrip.common.rules.elements.RuleProxy;
import com.evtavan.xtrip.server.model.rules.RulesHelper;

import java.util.Set;

/**
 * Applies an organization's form of payment check rules to a proxy.
 */
public class FOPRulesHelper {

    /**
     * Static helper only.
     */
    private FOPRulesHelper() {
    }

    /**
     * Applies the rules of the given categories; each applied rule's uid is added to the proxy's
     * applied rules and its actions are filed under that uid in the action set.
     */
    public static void applyRules(RuleProxy<FOPAviaPropertySet, FOPActionResult> proxy, OrganizationFOPCheckRules rules,
                                  Set<RuleFilteringCategory> categories) throws Exception {
        // The method reference fixes the action set the proxy has now, so a null action set fails
        // here, before any rule is applied.
        RulesHelper.applyRules(proxy, rules, categories, proxy.getActionSet()::setRuleUid);
    }
}
