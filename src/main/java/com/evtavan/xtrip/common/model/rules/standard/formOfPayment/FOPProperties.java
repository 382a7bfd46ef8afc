package com.evtavan.xtrip.common.model.rules.standard.formOfPayment;

import com.evtavan.xtrip.common.rules.elements.RuleProperty;
import com.evtavan.xtrip.common.util.MiscUtil;

import java.math.BigDecimal;
import java.util.function.BiPredicate;
import java.util.stream.Collectors;

import static com.evtavan.xtrip.common.rules.elements.RuleProperty.anyOf;

/**
 * Properties form of payment check rules read from a {@link FOPAviaPropertySet}. The value of a
 * restriction is one value or a collection of values, any of which matches.
 */
public enum FOPProperties implements RuleProperty {
    /** PaymentType names. */
    FOP_TYPES((s, v) -> anyOf(s.getFopTypes(), v)),
    /** CardVendor names. */
    CARD_TYPES((s, v) -> anyOf(s.getCardTypes(), v)),
    /** Some price quote total is at least the value (a number). */
    PQ_TOTAL_FROM((s, v) -> s.getPQTotals().stream().anyMatch(t -> t != null && t.compareTo(new BigDecimal(v.toString())) >= 0)),
    /** Whether a special fare is private (true) or not (false). */
    PRIVATE_FARE((s, v) -> anyOf(s.getSpecialFares().stream().map(MiscUtil.Pair::getFirst).collect(Collectors.toSet()), v)),
    /**
     * Matches when any account code of any special fare is in the value; a null code list throws
     * when streamed.
     */
    ACCOUNT_CODES((s, v) -> anyOf(s.getSpecialFares().stream().flatMap(f -> f.getSecond().stream()).collect(Collectors.toSet()), v)),
    /** None of the value's remarks is in the reservation: such a remark bypasses the rule. */
    NO_REMARK((s, v) -> !anyOf(s.getRemarks(), v)),
    /**
     * Carrier codes; any one validating carrier in the value matches.
     */
    VALIDATING_CARRIERS((s, v) -> anyOf(s.getValidatingCarriers(), v)),
    /** Whether a card is one of the agency's own (true or false). */
    AGENCY_CARD((s, v) -> anyOf(s.isAgencyCard(), v));

    private final BiPredicate<FOPAviaPropertySet, Object> test;

    FOPProperties(BiPredicate<FOPAviaPropertySet, Object> test) {
        this.test = test;
    }

    @Override
    public boolean matches(Object propertySet, Object value) {
        // A property set of another type throws ClassCastException here.
        return test.test((FOPAviaPropertySet) propertySet, value);
    }
}
