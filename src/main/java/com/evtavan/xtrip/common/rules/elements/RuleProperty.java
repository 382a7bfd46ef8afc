package com.evtavan.xtrip.common.rules.elements;

import java.util.Collection;
import java.util.Collections;

/**
 * A property a rule restriction reads from a proxy's property set; implemented by enums.
 */
public interface RuleProperty {

    /**
     * True when the property read from the property set matches the restriction's value. The
     * properties the rule engine applies override this.
     */
    default boolean matches(Object propertySet, Object value) {
        // Fails loudly, so a property without an override shows up when a restriction on it is
        // checked.
        throw new UnsupportedOperationException(this + " is not read by the rule engine");
    }

    /**
     * True when a value read (one value or a collection) is one of the expected values (one value
     * or a collection). Example: read {SU, LH}, expected [LH, AF] gives true.
     */
    static boolean anyOf(Object actual, Object expected) {
        // A null actual becomes a one-element set holding null, so it matches only when null is
        // expected.
        Collection<?> values = actual instanceof Collection ? (Collection<?>) actual : Collections.singleton(actual);
        Collection<?> wanted = expected instanceof Collection ? (Collection<?>) expected : Collections.singleton(expected);
        // An empty actual or expected collection always gives false.
        return values.stream().anyMatch(wanted::contains);
    }
}
