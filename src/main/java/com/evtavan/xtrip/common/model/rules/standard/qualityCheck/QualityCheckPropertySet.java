/*
 * Holds the reservation facts that quality check rules test: PCCs, carriers, remarks, special
 * fares, tour codes, locations, profile OSIs and a set of yes/no flags. Single values come in
 * through setters. The sets and lists are final, have no setters and are filled by callers through
 * the getters. Rules read the data back through the same getters, including the location getters
 * of BasicAirTicketPropertiesProvider and getRemarks of RemarksPropertiesProvider. No flag is
 * derived from a collection, so callers must keep each flag in step with its data.
 */
package com.evtavan.xtrip.common.model.rules.standard.qualityCheck;

import com.evtavan.xtrip.common.model.profile.ProfileType;
import com.evtavan.xtrip.common.model.profile.SabreProfileCommand2Osi;
import com.evtavan.xtrip.common.model.redapp.sws.Remark;
import com.evtavan.xtrip.common.model.rules.standard.BasicAirTicketPropertiesProvider;
import com.evtavan.xtrip.common.model.rules.standard.RemarksPropertiesProvider;
import com.evtavan.xtrip.common.util.MiscUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What quality check rules read from a reservation. Collection getters return live collections
 * that callers fill.
 */
public class QualityCheckPropertySet implements BasicAirTicketPropertiesProvider, RemarksPropertiesProvider {

    /**
     * EXCHANGE_PCC_MATCHES_TICKETING_PCC reads false while this is null, even if ticketingPcc is
     * null too.
     */
    private String currentPcc;
    /**
     * Compared with currentPcc through equals; a null here makes that comparison false.
     */
    private String ticketingPcc;
    /**
     * Being sets, the three carrier fields keep a carrier seen on several segments only once.
     */
    private final Set<String> validatingCarriers = new HashSet<>();
    private final Set<String> operatingCarriers = new HashSet<>();
    private final Set<String> marketingCarriers = new HashSet<>();
    /** Carriers of the OSIs already in the reservation. */
    private final Set<String> osiCarriers = new HashSet<>();
    /**
     * Remark texts; a match against any remark listed in a rule turns NO_REMARK false.
     */
    private final Set<String> remarks = new HashSet<>();
    /** (private fare, account codes) of each special fare. */
    private final Set<MiscUtil.Pair<Boolean, List<String>>> specialFares = new HashSet<>();
    /** TripartiteContractCalculationIndicatorType names. */
    private final Set<String> tourCodeTypes = new HashSet<>();
    /**
     * The tour codes themselves, which are kept apart from their indicator type names above.
     */
    private final Set<String> tourCodes = new HashSet<>();
    /**
     * NO_BIRTH_DATE tests the inverse of this flag, so false is the case it looks for.
     */
    private boolean hasBirthDate;
    /**
     * This set and the two below answer the location getters of BasicAirTicketPropertiesProvider.
     */
    private final Set<String> departureLocations = new HashSet<>();
    private final Set<String> arrivalLocations = new HashSet<>();
    private final Set<String> allLocations = new HashSet<>();
    /**
     * These are lists rather than sets, so they keep the order and the repeats in which callers
     * add entries.
     */
    private final List<String[]> visitedGeolocations = new ArrayList<>();
    private final List<String[]> visitedCities = new ArrayList<>();
    private final List<List<String[]>> flightSegments = new ArrayList<>();
    /** Profile OSIs missing from the reservation. */
    private final Set<SabreProfileCommand2Osi> osis = new HashSet<>();
    /** True when no profile OSI is missing. */
    private boolean osi;
    /**
     * ProfileType values, which PROFILE_TYPES reads.
     */
    private final Set<ProfileType> profileTypes = new HashSet<>();
    private final Set<String> bookingClasses = new HashSet<>();
    /** True when the reservation has any DOCS SSR. */
    private boolean ssrDocsDb;
    /** True when the reservation has a DOCS SSR other than a date of birth one. */
    private boolean ssrDocs;
    /**
     * NO_PASSENGER_CONTACT tests the inverse of this flag.
     */
    private boolean hasPassengerContact;
    private boolean hasAir;
    /**
     * NO_AGENT_CODE_REMARK tests the inverse of this flag; it is not derived from
     * agentCodeRemarks.
     */
    private boolean hasAgentCodeRemarks;
    /** The agent code remarks to add when missing. */
    private final Set<Remark> agentCodeRemarks = new HashSet<>();
    /**
     * NO_DEST_CODE_REMARK tests the inverse of this flag; it is not derived from destCodeRemarks.
     */
    private boolean hasDestCodeRemarks;
    /** The destination code remarks to add when missing. */
    private final Set<Remark> destCodeRemarks = new HashSet<>();
    /**
     * Read as is by TRANSATLANTIC; callers set it.
     */
    private boolean transatlantic;
    private boolean hasLuggage;

    public String getCurrentPcc() {
        return currentPcc;
    }

    public void setCurrentPcc(String currentPcc) {
        this.currentPcc = currentPcc;
    }

    public String getTicketingPcc() {
        return ticketingPcc;
    }

    public void setTicketingPcc(String ticketingPcc) {
        this.ticketingPcc = ticketingPcc;
    }

    /**
     * Gives the live set, so a caller adds carriers by adding to what this returns.
     */
    public Set<String> getValidatingCarriers() {
        return validatingCarriers;
    }

    public Set<String> getOperatingCarriers() {
        return operatingCarriers;
    }

    public Set<String> getMarketingCarriers() {
        return marketingCarriers;
    }

    public Set<String> getOsiCarriers() {
        return osiCarriers;
    }

    @Override
    public Set<String> getRemarks() {
        return remarks;
    }

    /**
     * ACCOUNT_CODES streams the second element of each pair, so a pair added here must not hold a
     * null list.
     */
    public Set<MiscUtil.Pair<Boolean, List<String>>> getSpecialFares() {
        return specialFares;
    }

    public Set<String> getTourCodeTypes() {
        return tourCodeTypes;
    }

    public Set<String> getTourCodes() {
        return tourCodes;
    }

    public boolean hasBirthDate() {
        return hasBirthDate;
    }

    public void setHasBirthDate(boolean hasBirthDate) {
        this.hasBirthDate = hasBirthDate;
    }

    @Override
    public Set<String> getDepartureLocations() {
        return departureLocations;
    }

    @Override
    public Set<String> getArrivalLocations() {
        return arrivalLocations;
    }

    @Override
    public Set<String> getAllLocations() {
        return allLocations;
    }

    @Override
    public List<String[]> getVisitedGeolocations() {
        return visitedGeolocations;
    }

    @Override
    public List<String[]> getVisitedCities() {
        return visitedCities;
    }

    @Override
    public List<List<String[]>> getFlightSegments() {
        return flightSegments;
    }

    public Set<SabreProfileCommand2Osi> getOsis() {
        return osis;
    }

    public boolean isOsi() {
        return osi;
    }

    /**
     * Not computed from the osis set; callers set it to match.
     */
    public void setOsi(boolean osi) {
        this.osi = osi;
    }

    public Set<ProfileType> getProfileTypes() {
        return profileTypes;
    }

    public Set<String> getBookingClasses() {
        return bookingClasses;
    }

    public boolean hasSsrDocsDb() {
        return ssrDocsDb;
    }

    /**
     * Set separately from ssrDocs, so a caller that finds a DOCS SSR sets each flag on its own.
     */
    public void setSsrDocsDb(boolean ssrDocsDb) {
        this.ssrDocsDb = ssrDocsDb;
    }

    public boolean isSsrDocs() {
        return ssrDocs;
    }

    public void setSsrDocs(boolean ssrDocs) {
        this.ssrDocs = ssrDocs;
    }

    public boolean isHasPassengerContact() {
        return hasPassengerContact;
    }

    public void setHasPassengerContact(boolean hasPassengerContact) {
        this.hasPassengerContact = hasPassengerContact;
    }

    public boolean isHasAir() {
        return hasAir;
    }

    public void setHasAir(boolean hasAir) {
        this.hasAir = hasAir;
    }

    public boolean isHasAgentCodeRemarks() {
        return hasAgentCodeRemarks;
    }

    public void setHasAgentCodeRemarks(boolean hasAgentCodeRemarks) {
        this.hasAgentCodeRemarks = hasAgentCodeRemarks;
    }

    public Set<Remark> getAgentCodeRemarks() {
        return agentCodeRemarks;
    }

    public boolean isHasDestCodeRemarks() {
        return hasDestCodeRemarks;
    }

    public void setHasDestCodeRemarks(boolean hasDestCodeRemarks) {
        this.hasDestCodeRemarks = hasDestCodeRemarks;
    }

    public Set<Remark> getDestCodeRemarks() {
        return destCodeRemarks;
    }

    public boolean isTransatlantic() {
        return transatlantic;
    }

    public void setTransatlantic(boolean transatlantic) {
        this.transatlantic = transatlantic;
    }

    public boolean isHasLuggage() {
        return hasLuggage;
    }

    public void setHasLuggage(boolean hasLuggage) {
        this.hasLuggage = hasLuggage;
    }
}
