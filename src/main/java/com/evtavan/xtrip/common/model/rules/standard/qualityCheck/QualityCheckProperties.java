package com.evtavan.xtrip.common.model.rules.standard.qualityCheck;

import com.evtavan.xtrip.common.rules.elements.RuleProperty;

/**
 * Properties quality check rules read from a {@link QualityCheckPropertySet}.
 */
public enum QualityCheckProperties implements RuleProperty {
    /** The agent's current PCC, where the PNR is being booked. */
    BOOKING_PCC,
    /** The PCC that issued the ticket being voided or exchanged. */
    TICKETING_PCC,
    EXCHANGE_PCC_MATCHES_TICKETING_PCC,
    NO_DEST_CODE_REMARK
}
