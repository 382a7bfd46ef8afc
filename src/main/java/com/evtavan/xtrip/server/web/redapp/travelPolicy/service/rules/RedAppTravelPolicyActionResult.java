/*
 * Records rule actions separately for each rule uid. Each setter writes into the entry for
 * currentRuleUid and creates that entry on first use. The per-uid getters let the processor read
 * back the message, the match type, the display-warning flag and the prohibit-end-PNR flag. Only
 * these four actions are stored. The other interface members keep nothing, and their getters
 * return null or false. setRuleUid has to point at the right rule before its actions are set.
 * Otherwise values land under whatever uid is current, which starts as a null key, and HashMap
 * accepts a null key.
 */
package com.evtavan.xtrip.server.web.redapp.travelPolicy.service.rules;

import com.evtavan.xtrip.common.l10n.model.L10nString;
import com.evtavan.xtrip.common.model.rules.travelPolicy.TravelPolicyActionsProvider;
import com.evtavan.xtrip.common.model.travelPolicy.TravelPolicyAuthorizationParameters;
import com.evtavan.xtrip.common.model.travelPolicy.TravelPolicyAuthorizationUnitParameters;
import com.evtavan.xtrip.common.model.travelPolicy.TravelPolicyMatchType;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class RedAppTravelPolicyActionResult implements TravelPolicyActionsProvider {

    /**
     * This is the key every setter writes under, changed only by setRuleUid.
     */
    private String currentRuleUid;
    /**
     * This maps a rule uid to the actions recorded for that rule.
     */
    private final Map<String, SingleActionResult> actionResultMap = new HashMap<>();

    @Override
    public void clear() {

    }

    @Override
    public L10nString getMessage(String ruleUid) {
        // An unknown uid gives null.
        if(actionResultMap.containsKey(ruleUid))
            return actionResultMap.get(ruleUid).message;
        return null;
    }

    @Override
    public void setMessage(L10nString value) {
        // The first message wins, so a later setMessage for the same rule is ignored. Setting "A"
        // and then "B" keeps "A".
        SingleActionResult sar = actionResultMap.computeIfAbsent(currentRuleUid, k -> new SingleActionResult());
        if(sar.message == null)
            sar.message = value;
    }

    @Override
    public TravelPolicyMatchType getMatchType() {
        return null;
    }

    public TravelPolicyMatchType getMatchType(String ruleUid) {
        if(actionResultMap.containsKey(ruleUid))
            return actionResultMap.get(ruleUid).type;
        return null;
    }

    @Override
    public void setMatchType(TravelPolicyMatchType value) {
        // Unlike the message, the match type is overwritten, so the last value set for a rule
        // wins.
        SingleActionResult sar = actionResultMap.computeIfAbsent(currentRuleUid, k -> new SingleActionResult());
        sar.type = value;
    }

    public boolean isDisplayWarning(String ruleUid) {
        // A rule with no recorded actions gives false, and the processor then treats it as a
        // Warning.
        if(actionResultMap.containsKey(ruleUid))
            return actionResultMap.get(ruleUid).displayWarning;
        return false;
    }

    @Override
    public void setDisplayWarning(boolean value) {
        SingleActionResult sar = actionResultMap.computeIfAbsent(currentRuleUid, k -> new SingleActionResult());
        sar.displayWarning = value;
    }

    public boolean isProhibitEndPnr(String ruleUid) {
        // A rule with no recorded actions gives false, so the processor shows it as a Warning with
        // a Continue button.
        if(actionResultMap.containsKey(ruleUid))
            return actionResultMap.get(ruleUid).prohibitEndPnr;
        return false;
    }

    @Override
    public void setProhibitEndPnr(boolean value) {
        SingleActionResult sar = actionResultMap.computeIfAbsent(currentRuleUid, k -> new SingleActionResult());
        sar.prohibitEndPnr = value;
    }

    @Override
    public boolean isRecommended() {
        return false;
    }

    @Override
    public void setRecommended(boolean value) {

    }

    @Override
    public void addRuleDetails(String value) {

    }

    @Override
    public void setAuthorizationParameters(TravelPolicyAuthorizationParameters value) {

    }

    @Override
    public void addAuthorizationUnitParameters(TravelPolicyAuthorizationUnitParameters value) {

    }

    @Override
    public void setReasonCodeRequired(boolean reasonCodeRequired) {

    }

    @Override
    public void setKeyContactsRequired(boolean keyContactsRequired) {

    }

    @Override
    public BigDecimal getPriceLimit() {
        return null;
    }

    @Override
    public void setPriceLimit(BigDecimal priceLimit) {

    }

    @Override
    public Integer getTimeLimit() {
        return null;
    }

    @Override
    public void setTimeLimit(Integer timeLimit) {

    }

    @Override
    public Collection<String> getMatchTypeAppliedRules() {
        return null;
    }

    @Override
    public Collection<String> getPriceLimitAppliedRules() {
        return null;
    }

    @Override
    public Collection<String> getTimeLimitAppliedRules() {
        return null;
    }

    /**
     * Switching the uid leaves earlier rules' entries in place; only later setter calls go to the
     * new entry.
     */
    public void setRuleUid(String ruleUid){
        currentRuleUid = ruleUid;
    }

    /**
     * This holds one rule's actions. Fields left unset stay null or false, which the getters
     * return as they are.
     */
    static class SingleActionResult{
        private TravelPolicyMatchType type;
        private L10nString message;
        private boolean displayWarning;
        private boolean prohibitEndPnr;
    }
}
