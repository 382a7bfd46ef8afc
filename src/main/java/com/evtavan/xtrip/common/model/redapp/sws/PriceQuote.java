package com.evtavan.xtrip.common.model.redapp.sws;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A stored price quote of the PNR.
 */
public class PriceQuote {

    /** Price quote number. */
    private Integer rph;

    /** Sabre passenger type code, e.g. "ADT" or "CNN". */
    private String passengerType;

    private String validatingCarrier;

    /**
     * BigDecimal keeps the amount exact; null when absent.
     */
    private BigDecimal totalFare;

    private String tourCode;

    /** The pricing entry the quote was made with, e.g. "WPUN*ABC12$PADT". */
    private String pqCommand;

    /**
     * May be null; holds the private fare flag and account codes.
     */
    private SpecialFare specialFare;

    /**
     * The passengers this quote applies to, matched by Sabre name number.
     */
    @JacksonXmlElementWrapper(useWrapping = false)
    private final List<Passenger> travelers = new ArrayList<>();

    @JacksonXmlElementWrapper(useWrapping = false)
    private final List<Endorsement> endorsements = new ArrayList<>();

    /**
     * Unwrapped like the other lists; empty, never null, when the quote has none.
     */
    @JacksonXmlElementWrapper(useWrapping = false)
    private final List<FareComponent> fareComponents = new ArrayList<>();

    public Integer getRph() {
        return rph;
    }

    /**
     * Raw code, adults included; PassengerType.ofCode would turn ADT into null.
     */
    public String getPassengerType() {
        return passengerType;
    }

    public String getValidatingCarrier() {
        return validatingCarrier;
    }

    public BigDecimal getTotalFare() {
        return totalFare;
    }

    public String getTourCode() {
        return tourCode;
    }

    public String getPqCommand() {
        return pqCommand;
    }

    public SpecialFare getSpecialFare() {
        return specialFare;
    }

    public List<Passenger> getTravelers() {
        return travelers;
    }

    public List<Endorsement> getEndorsements() {
        return endorsements;
    }

    public List<FareComponent> getFareComponents() {
        return fareComponents;
    }

    /**
     * A private or negotiated fare and the account codes it was priced with.
     */
    public static class SpecialFare {

        /**
         * A primitive, so false when the element is absent.
         */
        private boolean privateFare;

        @JacksonXmlElementWrapper(useWrapping = false)
        private final List<String> accountCodes = new ArrayList<>();

        public boolean isPrivateFare() {
            return privateFare;
        }

        public List<String> getAccountCodes() {
            return accountCodes;
        }
    }

    /**
     * One fare component: the numbers of the air segments it covers, in order.
     */
    public static class FareComponent {

        /**
         * Numbers match AirSegment.getSegmentNumber and keep the order of the component.
         */
        @JacksonXmlElementWrapper(useWrapping = false)
        private final List<Integer> segments = new ArrayList<>();

        public List<Integer> getSegments() {
            return segments;
        }
    }
}
