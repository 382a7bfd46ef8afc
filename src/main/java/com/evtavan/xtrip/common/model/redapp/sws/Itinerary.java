/*
 * Root of the reservation model, collecting every element list of one PNR: passengers, air
 * segments, price quotes, remarks, OSI and SSR elements, tickets, forms of payment, and attached
 * agency and corporate profiles. Each list is final and starts empty, so a getter never returns
 * null and always returns the same live list, which callers may read or fill in place.
 */
package com.evtavan.xtrip.common.model.redapp.sws;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The agent's current Sabre reservation (PNR), read from GetReservationRS XML.
 */
public class Itinerary {

    /** Customer (DK) number of the PNR. */
    private String dkNumber;

    /**
     * useWrapping = false makes Jackson XML bind repeated sibling elements straight into the list
     * with no enclosing wrapper element; the same setting applies to every list below.
     */
    @JacksonXmlElementWrapper(useWrapping = false)
    private final List<Passenger> passengers = new ArrayList<>();

    @JacksonXmlElementWrapper(useWrapping = false)
    private final List<AirSegment> airSegments = new ArrayList<>();

    @JacksonXmlElementWrapper(useWrapping = false)
    private final List<PriceQuote> priceQuotes = new ArrayList<>();

    @JacksonXmlElementWrapper(useWrapping = false)
    private final List<Remark> remarks = new ArrayList<>();

    /**
     * OSI and SSR elements share the SpecialService type and are told apart only by which of these
     * two lists holds them.
     */
    @JacksonXmlElementWrapper(useWrapping = false)
    private final List<SpecialService> osis = new ArrayList<>();

    @JacksonXmlElementWrapper(useWrapping = false)
    private final List<SpecialService> ssrs = new ArrayList<>();

    @JacksonXmlElementWrapper(useWrapping = false)
    private final List<Ticketing> ticketing = new ArrayList<>();

    @JacksonXmlElementWrapper(useWrapping = false)
    private final List<FOP> fops = new ArrayList<>();

    /** Travel agency profiles attached to the PNR. */
    @JacksonXmlElementWrapper(useWrapping = false)
    private final List<ProfileIndex> agencies = new ArrayList<>();

    /** Corporate profiles attached to the PNR. */
    @JacksonXmlElementWrapper(useWrapping = false)
    private final List<ProfileIndex> corporants = new ArrayList<>();

    /**
     * Null when the reservation carries no customer number.
     */
    public String getDkNumber() {
        return dkNumber;
    }

    public List<Passenger> getPassengers() {
        return passengers;
    }

    public List<AirSegment> getAirSegments() {
        return airSegments;
    }

    public List<PriceQuote> getPriceQuotes() {
        return priceQuotes;
    }

    public List<Remark> getRemarks() {
        return remarks;
    }

    public List<SpecialService> getOsis() {
        return osis;
    }

    public List<SpecialService> getSsrs() {
        return ssrs;
    }

    public List<Ticketing> getTicketing() {
        return ticketing;
    }

    public List<FOP> getFops() {
        return fops;
    }

    public List<ProfileIndex> getAgencies() {
        return agencies;
    }

    public List<ProfileIndex> getCorporants() {
        return corporants;
    }
}
