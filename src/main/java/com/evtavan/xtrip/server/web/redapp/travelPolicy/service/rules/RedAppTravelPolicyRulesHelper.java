/*
 * Runs an organization's travel policy against one proxy using only the airline, route and
 * no-auth-approved-remark properties, plus four actions: display-message, match-type,
 * violation-warning and prohibit-end-PNR. applyRules clones each rule and drops the rules that
 * cannot be evaluated on those properties or yield none of those actions. It then strips the rules
 * that remain down to those properties and actions. Finally it hands them to RuleEngine with a
 * handler that writes the rule uid and match type into the proxy's action result.
 */
package com.evtavan.xtrip.server.web.redapp.travelPolicy.service.rules;

import com.evtavan.xtrip.common.model.rules.standard.Actions;
import com.evtavan.xtrip.common.model.rules.standard.Properties;
import com.evtavan.xtrip.common.model.rules.travelPolicy.TravelPolicyActions;
import com.evtavan.xtrip.common.model.travelPolicy.OrganizationTravelPolicy;
import com.evtavan.xtrip.common.model.travelPolicy.TravelPolicyMatchType;
import com.evtavan.xtrip.common.rules.RuleEngine;
import com.evtavan.xtrip.common.rules.RuleResult;
import com.evtavan.xtrip.common.rules.RuleResultHandler;
import com.evtavan.xtrip.common.rules.RuleSettings;
import com.evtavan.xtrip.common.rules.elements.RuleAction;
import com.evtavan.xtrip.common.rules.elements.RuleProperty;
import com.evtavan.xtrip.common.rules.elements.RuleProxy;
import com.evtavan.xtrip.common.util.XCloneHelper;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RedAppTravelPolicyRulesHelper {

    private static final Logger log = LoggerFactory.getLogger(RedAppTravelPolicyRulesHelper.class);

    /**
     * Whitelists filled once in the static block; applyRules uses them to decide which
     * restrictions and results survive filtering.
     */
    private static final Set<RuleProperty> applicableProperties = new HashSet<>();
    private static final Set<RuleAction> applicableActions;

    static {
        applicableProperties.add(Properties.AIRLINES);
        applicableProperties.add(Properties.ROUTE);
        applicableProperties.add(Properties.NO_AUTH_APPROVED_REMARK);

        applicableActions = new HashSet<>();
        applicableActions.add(Actions.DISPLAY_MESSAGE);
        applicableActions.add(TravelPolicyActions.TRAVEL_POLICY_MATCH_TYPE);
        applicableActions.add(TravelPolicyActions.DISPLAY_WARNING_TRAVEL_POLICY_VIOLATION);
        applicableActions.add(TravelPolicyActions.TRAVEL_POLICY_VIOLATION_PROHIBIT_END_PNR);
    }

    /**
     * Returns without evaluating when the policy, its rule set or its rule list is null or empty;
     * exceptions from the engine or the handler reach the caller.
     */
    public static void applyRules(RuleProxy<? extends RedAppTravelPolicyPropertySet, RedAppTravelPolicyActionResult> proxy, OrganizationTravelPolicy rules) throws Exception {
        if (rules == null || rules.getRuleSet() == null || rules.getRuleSet().getRules().isEmpty()) {
            log.info("No rule set to apply");
            return;
        }
        // Works on clones so the removals below leave the OrganizationTravelPolicy's own rules
        // unchanged; a rule that fails to clone is logged, mapped to null and dropped by the
        // filter, skipping it instead of aborting.
        List<RuleSettings> copy = rules.getRuleSet().getRules().stream().map(rs -> {
            try {
                return XCloneHelper.clone(rs);
            } catch (Exception e) {
                log.error("Failed to copy rule", e);
                return null;
            }
        }).filter(Objects::nonNull).collect(Collectors.toList());
        // A rule goes only when it has restrictions and none uses a whitelisted property; a rule
        // with no restrictions stays and so matches unconditionally. Example: restrictions
        // {AIRLINES, X} are kept, {X} alone is removed.
        copy.removeIf(r -> !r.getRestrictions().isEmpty() && r.getRestrictions().stream().noneMatch(rr -> applicableProperties.contains(rr.getProperty())));
        // Rules that would yield no whitelisted action are removed, including any rule with no
        // results at all.
        copy.removeIf(r -> r.getResults().isEmpty() || r.getResults().stream().noneMatch(rr -> applicableActions.contains(rr.getAction())));
        // These passes run after the removals so each kept rule holds only whitelisted parts; in
        // the example above X is stripped and the rule is then tested on AIRLINES alone.
        copy.forEach(rs -> rs.getResults().removeIf(r -> !applicableActions.contains(r.getAction())));
        copy.forEach(rs -> rs.getRestrictions().removeIf(r -> !applicableProperties.contains(r.getProperty())));

        // The engine takes a list of proxies, so the single proxy is wrapped in a singleton list.
        RuleEngine.applyRules(Collections.singletonList(proxy), copy, new RuleResultHandler() {
            @Override
            public void processRuleResult(RuleProxy<?, ?> proxy, RuleSettings ruleSettings, RuleResult ruleResult) throws Exception {
                ((RedAppTravelPolicyActionResult) proxy.getActionSet()).setRuleUid(ruleSettings.getUid());
                // The uid above is written for every result regardless of action, so the value
                // left is from the last result processed; only match-type results set the match
                // type and add the rule to the applied list.
                if(ruleResult.getAction().equals(TravelPolicyActions.TRAVEL_POLICY_MATCH_TYPE)) {
                    ((RedAppTravelPolicyActionResult) proxy.getActionSet()).setMatchType((TravelPolicyMatchType) ruleResult.getValue());
                    proxy.getAppliedRules().add(ruleSettings.getUid());
                }
                // Clears the proxy's applied rule categories after each processed result,
                // discarding any gathered up to that point.
                proxy.getAppliedRuleCategories().clear();
            }

            @Override
            public boolean isProcessAllRuleResults() {
                return true;
            }
        });
    }
}
