package com.evtavan.xtrip.common.rules;

/**
 * A category a rule is filed under; a caller applies only the rules of the categories it asks for.
 * Implemented by enums, so constants are serializable and compare by identity.
 */
public interface RuleFilteringCategory {
}
