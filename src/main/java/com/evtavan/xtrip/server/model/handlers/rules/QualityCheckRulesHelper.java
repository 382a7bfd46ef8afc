package com.evtavan.xtrip.server.model.handlers.rules;

import com.evtavan.xtrip.common.model.qualityCheck.OrganizationQualityCheckRules;
import com.evtavan.xtrip.common.model.rules.standard.qualityCheck.QualityCheckActionResult;
import com.evtavan.xtrip.common.model.rules.standard.qualityCheck.QualityCheckPropertySet;
import com.evtavan.xtrip.common.rules.RuleFilteringCategory;
import com.evtavan.xtrip.common.rules.elements.RuleProxy;
import com.evtavan.xtrip.server.model.rules.RulesHelper;

import java.util.Set;

/**
 * Applies an organization's quality check rules to a proxy.
 */
public class QualityCheckRulesHelper {

    /**
     * Static helper only.
     */
    private QualityCheckRulesHelper() {
    }

    /**
     * Applies the rules of the given categories; each applied rule's uid is added to the proxy's
     * applied rules and its actions are filed under that uid in the action set.
     */
    public static void applyRules(RuleProxy<QualityCheckPropertySet, QualityCheckActionResult> proxy,
                                  OrganizationQualityCheckRules rules, Set<RuleFilteringCategory> categories) throws Exception {
        // The method reference fixes the action set the proxy has now, so a null action set fails
        // here, before any rule is applied.
        RulesHelper.applyRules(proxy, rules, categories, proxy.getActionSet()::setRuleUid);
    }
}
