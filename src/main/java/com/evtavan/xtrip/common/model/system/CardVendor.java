/*
 * Fixed set of payment card brands, compared by enum identity.
 */
package com.evtavan.xtrip.common.model.system;

public enum CardVendor {
    VISA,
    MASTERCARD,
    AMEX,
    JCB,
    DINERS_CLUB,
    AIR_TRAVEL_CARD,
    MIR
}
