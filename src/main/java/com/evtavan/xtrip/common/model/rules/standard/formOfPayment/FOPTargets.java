/*
 * Declares the one target for form of payment check rules. Its id is the constant's name, and its
 * display name is the fixed label given to the constructor.
 */
package com.evtavan.xtrip.common.model.rules.standard.formOfPayment;

import com.evtavan.xtrip.common.rules.elements.RuleTarget;

/**
 * Form of payment check rule targets.
 */
public enum FOPTargets implements RuleTarget {
    FOP_CHECK_RESERVATION("Form of payment check: reservation");

    private final String displayName;

    FOPTargets(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String getId() {
        // Renaming the constant changes the id.
        return name();
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }
}
