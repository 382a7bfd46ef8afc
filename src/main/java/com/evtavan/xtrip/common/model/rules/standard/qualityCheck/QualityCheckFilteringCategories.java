package com.evtavan.xtrip.common.model.rules.standard.qualityCheck;

import com.evtavan.xtrip.common.rules.RuleFilteringCategory;

/**
 * Categories of quality check rules: the agent's action the check runs on (end of PNR,
 * ticketing, void, exchange) and whether a failed check warns or is mandatory.
 */
public enum QualityCheckFilteringCategories implements RuleFilteringCategory {
    QC_END_PNR_CATEGORY_WARNING,
    QC_END_PNR_CATEGORY_MANDATORY,
    QC_TICKETING_CATEGORY_WARNING,
    QC_TICKETING_CATEGORY_MANDATORY,
    /**
     * Void and exchange have only a mandatory category; end of PNR and ticketing have both.
     */
    QC_VOID_CATEGORY_MANDATORY,
    QC_EXCHANGE_CATEGORY_MANDATORY
}
