package com.evtavan.xtrip.common.rules.elements;

/**
 * What a rule is written for; a rule applies to proxies whose type is the target's id.
 */
public interface RuleTarget {

    /**
     * Compared with RuleProxy.getProxyType by equals, so case matters.
     */
    String getId();

    String getDisplayName();
}
