package com.evtavan.xtrip.common.model.rules.travelPolicy;

import com.evtavan.xtrip.common.l10n.model.L10nString;
import com.evtavan.xtrip.common.model.travelPolicy.TravelPolicyAuthorizationParameters;
import com.evtavan.xtrip.common.model.travelPolicy.TravelPolicyAuthorizationUnitParameters;
import com.evtavan.xtrip.common.model.travelPolicy.TravelPolicyMatchType;

import java.math.BigDecimal;
import java.util.Collection;

/**
 * The action set travel policy actions write.
 */
public interface TravelPolicyActionsProvider {

    void clear();

    /**
     * Per rule uid, while setMessage takes none, so an implementation must track which rule is
     * writing.
     */
    L10nString getMessage(String ruleUid);

    void setMessage(L10nString value);

    /**
     * Unlike the message, the match type, limits and recommendation are one value for the whole
     * set; the applied rules getters list the uids that set them.
     */
    TravelPolicyMatchType getMatchType();

    void setMatchType(TravelPolicyMatchType value);

    void setDisplayWarning(boolean value);

    void setProhibitEndPnr(boolean value);

    boolean isRecommended();

    void setRecommended(boolean value);

    void addRuleDetails(String value);

    void setAuthorizationParameters(TravelPolicyAuthorizationParameters value);

    void addAuthorizationUnitParameters(TravelPolicyAuthorizationUnitParameters value);

    void setReasonCodeRequired(boolean reasonCodeRequired);

    void setKeyContactsRequired(boolean keyContactsRequired);

    BigDecimal getPriceLimit();

    void setPriceLimit(BigDecimal priceLimit);

    Integer getTimeLimit();

    void setTimeLimit(Integer timeLimit);

    /** Uids of the rules that set the match type. */
    Collection<String> getMatchTypeAppliedRules();

    /** Uids of the rules that set the price limit. */
    Collection<String> getPriceLimitAppliedRules();

    /** Uids of the rules that set the time limit. */
    Collection<String> getTimeLimitAppliedRules();
}
