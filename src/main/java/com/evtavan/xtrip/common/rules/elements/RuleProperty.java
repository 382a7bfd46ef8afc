package com.evtavan.xtrip.common.rules.elements;

/**
 * A property a rule restriction reads from a proxy's property set; implemented by enums.
 */
public interface RuleProperty {
}
