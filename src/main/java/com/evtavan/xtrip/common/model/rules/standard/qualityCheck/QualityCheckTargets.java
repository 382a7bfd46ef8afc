/*
 * Declares the one target for quality check rules. Its id is the constant's name, and its display
 * name is the label given to the constructor.
 */
package com.evtavan.xtrip.common.model.rules.standard.qualityCheck;

import com.evtavan.xtrip.common.rules.elements.RuleTarget;

/**
 * Quality check rule targets.
 */
public enum QualityCheckTargets implements RuleTarget {
    QUALITY_CHECK_RESERVATION("Quality check: reservation");

    private final String displayName;

    QualityCheckTargets(String displayName) {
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
