/*
 * Data holder for one air segment of the PNR: its number, endpoints, times, duration, carriers,
 * booking class and a nested baggage allowance. Only getters are exposed, with no setters or
 * constructor arguments.
 */
package com.evtavan.xtrip.common.model.redapp.sws;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * An air segment of the PNR.
 */
public class AirSegment {

    /**
     * Primitive int, so a segment without a number reads 0 rather than null.
     */
    private int segmentNumber;

    /** Airport code of departure. */
    private String departureLocation;

    /** Airport code of arrival. */
    private String arrivalLocation;

    /**
     * XMLGregorianCalendar keeps the timezone exactly as received, and XML dates may leave it
     * undefined.
     */
    private XMLGregorianCalendar departureDateTime;

    private XMLGregorianCalendar arrivalDateTime;

    /**
     * Integer, so a missing duration stays null, which is distinct from 0; unboxing it without a
     * check throws NullPointerException.
     */
    private Integer flightDurationInMinutes;

    private String marketingAirline;

    private String operatingAirline;

    private String classOfServiceCode;

    /**
     * Null when no baggage was set, so check it before calling getAllowance.
     */
    private Baggage baggage;

    public int getSegmentNumber() {
        return segmentNumber;
    }

    public String getDepartureLocation() {
        return departureLocation;
    }

    public String getArrivalLocation() {
        return arrivalLocation;
    }

    public XMLGregorianCalendar getDepartureDateTime() {
        return departureDateTime;
    }

    public XMLGregorianCalendar getArrivalDateTime() {
        return arrivalDateTime;
    }

    public Integer getFlightDurationInMinutes() {
        return flightDurationInMinutes;
    }

    public String getMarketingAirline() {
        return marketingAirline;
    }

    public String getOperatingAirline() {
        return operatingAirline;
    }

    public String getClassOfServiceCode() {
        return classOfServiceCode;
    }

    public Baggage getBaggage() {
        return baggage;
    }

    /**
     * Free baggage allowance of the segment.
     */
    public static class Baggage {

        /** Allowance as Sabre shows it, e.g. "1PC" or "NIL". */
        private String allowance;

        public String getAllowance() {
            return allowance;
        }
    }
}
