package com.evtavan.xtrip.common.model.rules.standard.formOfPayment;

import com.evtavan.xtrip.common.rules.RuleFilteringCategory;

/**
 * Categories of form of payment check rules: when the check runs (end of PNR, ticketing) and
 * whether a failed check warns or is mandatory.
 */
public enum FOPFilteringCategories implements RuleFilteringCategory {
    /**
     * Ticketing has no warning category; only end of PNR can warn.
     */
    FOP_END_PNR_CATEGORY_WARNING,
    FOP_END_PNR_CATEGORY_MANDATORY,
    FOP_TICKETING_CATEGORY_MANDATORY
}
