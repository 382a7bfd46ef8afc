package com.evtavan.xtrip.common.model.rules.standard.formOfPayment;

import com.evtavan.xtrip.common.model.rules.standard.RemarksPropertiesProvider;
import com.evtavan.xtrip.common.util.MiscUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What form of payment check rules read from a reservation. Collection getters return live sets
 * that callers fill.
 */
public class FOPAviaPropertySet implements RemarksPropertiesProvider {

    private Date date;
    /** PaymentType names; null for a form of payment with no mapping. */
    private final Set<String> fopTypes = new HashSet<>();
    /** CardVendor names. */
    private final Set<String> cardTypes = new HashSet<>();
    /**
     * Read by PQ_TOTAL_FROM, which skips null totals; a rule matches when any single total reaches
     * its limit.
     */
    private final Set<BigDecimal> pqTotals = new HashSet<>();
    /** (private fare, account codes) of each special fare. */
    private final Set<MiscUtil.Pair<Boolean, List<String>>> specialFares = new HashSet<>();
    /**
     * Read by NO_REMARK: a remark named in a rule's value and present here bypasses that rule.
     */
    private final Set<String> remarks = new HashSet<>();
    private final Set<String> validatingCarriers = new HashSet<>();
    /** True when a card in the reservation is one of the agency's own cards. */
    private boolean agencyCard;

    public void setDate(Date date) {
        this.date = date;
    }

    public Set<String> getFopTypes() {
        return fopTypes;
    }

    public Set<String> getCardTypes() {
        return cardTypes;
    }

    public Set<BigDecimal> getPQTotals() {
        return pqTotals;
    }

    /**
     * ACCOUNT_CODES streams each pair's second list, so that list must not be null.
     */
    public Set<MiscUtil.Pair<Boolean, List<String>>> getSpecialFares() {
        return specialFares;
    }

    @Override
    public Set<String> getRemarks() {
        return remarks;
    }

    public Set<String> getValidatingCarriers() {
        return validatingCarriers;
    }

    public boolean isAgencyCard() {
        return agencyCard;
    }

    /**
     * Defaults to false when never set.
     */
    public void setAgencyCard(boolean agencyCard) {
        this.agencyCard = agencyCard;
    }
}
