package com.evtavan.xtrip.common.model.system;

import java.io.Serializable;
import java.math.BigDecimal;

/** An amount in a currency (ISO code). */
public class Money implements Serializable {
    private static final long serialVersionUID = 1L;

    private final BigDecimal amount;
    private final String currency;

    public Money(BigDecimal amount, String currency) {
        this.amount = amount;
        this.currency = currency;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }
}
