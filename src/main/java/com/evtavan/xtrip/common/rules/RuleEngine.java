package com.evtavan.xtrip.common.rules;

import com.evtavan.xtrip.common.rules.elements.RuleProxy;

import java.util.Collection;
import java.util.List;

/**
 * Applies rules to proxies: a rule applies to a proxy when its target's id is the proxy type, the
 * proxy date is in its period and every restriction matches the property set.
 */
public class RuleEngine {

    private RuleEngine() {
    }

    public static void applyRules(Collection<? extends RuleProxy<?, ?>> proxies, List<RuleSettings> rules,
                                  RuleResultHandler handler) throws Exception {
        throw new UnsupportedOperationException();
    }
}
