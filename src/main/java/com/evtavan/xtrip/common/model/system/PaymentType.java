/*
 * Fixed set of payment method constants, compared by enum identity.
 */
package com.evtavan.xtrip.common.model.system;

public enum PaymentType {
    INVOICE,
    CASH,
    CREDIT_CARD,
    CREDIT_CARD_AGENCY
}
