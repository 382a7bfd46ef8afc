package com.evtavan.xtrip.common.rules.elements;

/**
 * An action a rule result applies to a proxy's action set; implemented by enums.
 */
public interface RuleAction {
}
