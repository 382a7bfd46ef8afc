package com.evtavan.xtrip.common.model.redapp.sws;

/**
 * Where an endorsement of a price quote comes from.
 */
public enum EndorsementType {
    /** Entered with the pricing entry (ED/ or EO/ qualifier). */
    PRICING_PARAMETER
}
