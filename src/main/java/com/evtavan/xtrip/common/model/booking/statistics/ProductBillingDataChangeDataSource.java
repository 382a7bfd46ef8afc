package com.evtavan.xtrip.common.model.booking.statistics;

/**
 * Where a change of product billing data came from.
 */
public enum ProductBillingDataChangeDataSource {
    /**
     * The sole value. Enum.valueOf accepts only "CLIENT", in exactly this case.
     */
    CLIENT
}
