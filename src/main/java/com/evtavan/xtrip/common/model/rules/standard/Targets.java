/*
 * Commission targets of contract rules. Each target exposes its constant name as its id and an
 * English caption as its display name.
 */
package com.evtavan.xtrip.common.model.rules.standard;

import com.evtavan.xtrip.common.rules.elements.RuleTarget;

/**
 * Standard rule targets: the commission targets of contract rules.
 */
public enum Targets implements RuleTarget {
    PRODUCT_COMMISSION("Product commission"),
    HOTELS_COMMISSION("Hotels commission"),
    AIR_COMMISSION("Air tickets commission"),
    RAILWAY_COMMISSION("Railway tickets commission");

    private final String displayName;

    Targets(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getId() {
        // The id is the constant's name, so renaming a constant changes its id.
        return name();
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }
}
