package com.evtavan.xtrip.common.model.rules.standard.qualityCheck;

import com.evtavan.xtrip.common.rules.elements.RuleAction;

/**
 * Actions quality check rules write to a {@link QualityCheckActionResult}.
 */
public enum QualityCheckActions implements RuleAction {
    ADD_MISSING_DEST_CODE_REMARKS
}
