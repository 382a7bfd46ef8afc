package com.evtavan.xtrip.common.model.rules.standard.qualityCheck;

import com.evtavan.xtrip.common.rules.elements.RuleProperty;
import com.evtavan.xtrip.common.util.MiscUtil;

import java.util.function.BiPredicate;
import java.util.stream.Collectors;

import static com.evtavan.xtrip.common.rules.elements.RuleProperty.anyOf;

/**
 * Properties quality check rules read from a {@link QualityCheckPropertySet}. The value of a
 * restriction is one value or a collection of values, any of which matches; the value of a
 * yes/no property is true or false. The route is read by the standard ROUTE property.
 */
public enum QualityCheckProperties implements RuleProperty {
    /** The agent's current PCC, where the PNR is being booked. */
    BOOKING_PCC((s, v) -> anyOf(s.getCurrentPcc(), v)),
    /** The PCC that issued the ticket being voided or exchanged. */
    TICKETING_PCC((s, v) -> anyOf(s.getTicketingPcc(), v)),
    /**
     * True only when both PCCs are set and equal; a null current PCC reads as false.
     */
    EXCHANGE_PCC_MATCHES_TICKETING_PCC((s, v) -> anyOf(s.getCurrentPcc() != null && s.getCurrentPcc().equals(s.getTicketingPcc()), v)),
    /**
     * These two negate the stored flag: the value true selects reservations that lack such
     * remarks.
     */
    NO_DEST_CODE_REMARK((s, v) -> anyOf(!s.isHasDestCodeRemarks(), v)),
    NO_AGENT_CODE_REMARK((s, v) -> anyOf(!s.isHasAgentCodeRemarks(), v)),
    VALIDATING_CARRIERS((s, v) -> anyOf(s.getValidatingCarriers(), v)),
    OPERATING_CARRIERS((s, v) -> anyOf(s.getOperatingCarriers(), v)),
    MARKETING_CARRIERS((s, v) -> anyOf(s.getMarketingCarriers(), v)),
    /** Carriers of the OSIs already in the reservation. */
    OSI_CARRIERS((s, v) -> anyOf(s.getOsiCarriers(), v)),
    /** None of the value's remarks is in the reservation: such a remark bypasses the rule. */
    NO_REMARK((s, v) -> !anyOf(s.getRemarks(), v)),
    /** Whether a special fare is private (true) or not (false). */
    PRIVATE_FARE((s, v) -> anyOf(s.getSpecialFares().stream().map(MiscUtil.Pair::getFirst).collect(Collectors.toSet()), v)),
    /**
     * Each fare's account code list is streamed, so a null list throws.
     */
    ACCOUNT_CODES((s, v) -> anyOf(s.getSpecialFares().stream().flatMap(f -> f.getSecond().stream()).collect(Collectors.toSet()), v)),
    /** TripartiteContractCalculationIndicatorType names. */
    TOUR_CODE_TYPES((s, v) -> anyOf(s.getTourCodeTypes(), v)),
    TOUR_CODES((s, v) -> anyOf(s.getTourCodes(), v)),
    /** A child or infant has no date of birth. */
    NO_BIRTH_DATE((s, v) -> anyOf(!s.hasBirthDate(), v)),
    /** An OSI line of the client's or agency's profile is missing from the reservation. */
    NO_OSI((s, v) -> anyOf(!s.isOsi(), v)),
    /** ProfileType constants. */
    PROFILE_TYPES((s, v) -> anyOf(s.getProfileTypes(), v)),
    BOOKING_CLASSES((s, v) -> anyOf(s.getBookingClasses(), v)),
    /** No DOCS SSR at all. */
    NO_SSR_DOCS_DB((s, v) -> anyOf(!s.hasSsrDocsDb(), v)),
    /** No DOCS SSR other than a date of birth one. */
    NO_SSR_DOCS((s, v) -> anyOf(!s.isSsrDocs(), v)),
    /** A passenger lacks a CTCE or a CTCM SSR. */
    NO_PASSENGER_CONTACT((s, v) -> anyOf(!s.isHasPassengerContact(), v)),
    /**
     * Yes/no properties: the value true or false is compared with the reservation's flag as
     * stored.
     */
    HAS_AIR((s, v) -> anyOf(s.isHasAir(), v)),
    TRANSATLANTIC((s, v) -> anyOf(s.isTransatlantic(), v)),
    HAS_LUGGAGE((s, v) -> anyOf(s.isHasLuggage(), v));

    private final BiPredicate<QualityCheckPropertySet, Object> test;

    QualityCheckProperties(BiPredicate<QualityCheckPropertySet, Object> test) {
        this.test = test;
    }

    @Override
    public boolean matches(Object propertySet, Object value) {
        // A property set of another type throws ClassCastException.
        return test.test((QualityCheckPropertySet) propertySet, value);
    }
}
