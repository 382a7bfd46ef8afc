package com.evtavan.xtrip.common.rules;

import com.evtavan.xtrip.common.rules.elements.RuleProperty;

import java.io.Serializable;

/**
 * One condition of a rule: the property read from the property set and the value it must match.
 */
public class RuleRestriction implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Decides how the value is read from the property set and compared.
     */
    private final RuleProperty property;
    /**
     * Passed unchanged to the property's matches; it may be null.
     */
    private final Object value;

    public RuleRestriction(RuleProperty property, Object value) {
        this.property = property;
        this.value = value;
    }

    public RuleProperty getProperty() {
        return property;
    }

    public Object getValue() {
        return value;
    }
}
