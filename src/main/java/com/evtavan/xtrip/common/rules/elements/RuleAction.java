package com.evtavan.xtrip.common.rules.elements;

/**
 * An action a rule result applies to a proxy's action set; implemented by enums.
 */
public interface RuleAction {

    /**
     * Writes the result's value to the action set. The actions the rule engine applies override
     * this.
     */
    default void apply(Object actionSet, Object value) {
        // Fails loudly, so an action without an override shows up when a rule that uses it is
        // applied.
        throw new UnsupportedOperationException(this + " is not applied by the rule engine");
    }

    /**
     * The value of an on/off action: anything but Boolean.FALSE switches it on, so a result with
     * no value does.
     */
    static boolean flag(Object value) {
        // Null, TRUE or any other object gives true; only Boolean.FALSE gives false.
        return !Boolean.FALSE.equals(value);
    }
}
