package com.evtavan.xtrip.common.rules.elements;

import com.evtavan.xtrip.common.rules.RuleFilteringCategory;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The object rules are applied to: its type and date, the property set the restrictions read and
 * the action set the results write, plus the uids and categories of the rules applied to it.
 *
 * @param <P> property set type
 * @param <A> action set type
 */
public class RuleProxy<P, A> {

    private String proxyType;
    /**
     * Compared with the rule period; must be non-null when any applied rule has a period bound.
     */
    private Date proxyDate;
    private P propertySet;
    private A actionSet;
    /**
     * Insertion order is kept and repeats are dropped, so a rule applied twice is listed once.
     */
    private final Set<String> appliedRules = new LinkedHashSet<>();
    /**
     * RuleEngine adds the category of each applied rule that has one; kept in first-applied order.
     */
    private final Set<RuleFilteringCategory> appliedRuleCategories = new LinkedHashSet<>();

    public String getProxyType() {
        return proxyType;
    }

    public void setProxyType(String proxyType) {
        this.proxyType = proxyType;
    }

    public Date getProxyDate() {
        return proxyDate;
    }

    public void setProxyDate(Date proxyDate) {
        this.proxyDate = proxyDate;
    }

    public P getPropertySet() {
        return propertySet;
    }

    public void setPropertySet(P propertySet) {
        this.propertySet = propertySet;
    }

    public A getActionSet() {
        return actionSet;
    }

    public void setActionSet(A actionSet) {
        this.actionSet = actionSet;
    }

    /**
     * Uids of the rules applied so far (live set).
     */
    public Set<String> getAppliedRules() {
        return appliedRules;
    }

    /**
     * Categories of the rules applied so far (live set).
     */
    public Set<RuleFilteringCategory> getAppliedRuleCategories() {
        return appliedRuleCategories;
    }
}
