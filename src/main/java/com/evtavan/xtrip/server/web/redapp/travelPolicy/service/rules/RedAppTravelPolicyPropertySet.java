/*
 * Supplies the air-ticket and remarks values that travel policy rules are checked against. It
 * holds airline codes, location sets, visited city and geolocation arrays, flight segments,
 * remarks and a transatlantic flag. The collection fields start empty and their getters return
 * them without copying, so code that builds an instance fills them through those getters before
 * the rules read them. Every other interface property answers null, false, zero or an immutable
 * empty collection, so a rule on such a property finds no value to match.
 */
package com.evtavan.xtrip.server.web.redapp.travelPolicy.service.rules;

import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.booking.TravelSubject;
import com.evtavan.xtrip.common.model.booking.air.FlightDistance;
import com.evtavan.xtrip.common.model.dict.Country;
import com.evtavan.xtrip.common.model.dict.DictionaryReference;
import com.evtavan.xtrip.common.model.profile.EmployeeCategory;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.profile.Person;
import com.evtavan.xtrip.common.model.rules.standard.AirTicketPropertiesProvider;
import com.evtavan.xtrip.common.model.rules.standard.RemarksPropertiesProvider;
import com.evtavan.xtrip.common.model.system.Money;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * RedAppTravelPolicyRulesHelper.applyRules evaluates instances of this class through its proxy,
 * whose property-set type is bounded by this class; one object serves both provider interfaces.
 */
public class RedAppTravelPolicyPropertySet implements AirTicketPropertiesProvider, RemarksPropertiesProvider {
    /**
     * Airline codes read by getAirlines; being a HashSet, duplicate codes collapse and iteration
     * order is undefined.
     */
    private final Set<String> airlines = new HashSet<>();
    /**
     * Read by getAllLocations; no code here keeps it in step with the arrival and departure sets,
     * so whoever fills them must add to each set they need.
     */
    private final Set<String> allLocations = new HashSet<>();
    private final Set<String> arrivalLocations = new HashSet<>();
    private final Set<String> departureLocations = new HashSet<>();
    /**
     * Lists, unlike the sets above, keep insertion order and duplicates, so a city visited twice
     * appears twice.
     */
    private final List<String[]> visitedCities = new ArrayList<>();
    private final List<String[]> visitedGeolocations = new ArrayList<>();
    /**
     * Each element is an inner list of string arrays; the outer list keeps the order in which
     * entries were added.
     */
    private final List<List<String[]>> flightSegments = new ArrayList<>();
    /**
     * The only value this class keeps for RemarksPropertiesProvider; duplicate remark strings
     * collapse in the set.
     */
    private final Set<String> remarks = new HashSet<>();
    /**
     * Defaults to false until setTransatlantic is called.
     */
    private boolean isTransatlantic;

    public boolean isTransatlanticFlight() {
        return isTransatlantic;
    }

    public void setTransatlantic(boolean value) {
        this.isTransatlantic = value;
    }

    /**
     * Like most scalar properties below, agent location is not tracked and reads as null, so a
     * restriction on it has no value to match.
     */
    @Override
    public String getAgentLocation() {
        return null;
    }

    @Override
    public String getAgencyTchCode() {
        return null;
    }

    @Override
    public Date getArrivalDate() {
        return null;
    }

    @Override
    public Money getBaseFare() {
        return null;
    }

    @Override
    public String getCarrierNumber() {
        return null;
    }

    @Override
    public Date getCurrentDate() {
        return null;
    }

    @Override
    public boolean isDirectContract() {
        return false;
    }

    /**
     * A primitive double cannot be null, so an untracked numeric property such as the fare reads
     * as 0 rather than as absent; a fare threshold compares against 0.
     */
    @Override
    public double getFare() {
        return 0;
    }

    @Override
    public BigDecimal getFareDifference() {
        return null;
    }

    @Override
    public BigDecimal getTotalDifference() {
        return null;
    }

    @Override
    public BigDecimal getPrice() {
        return null;
    }

    @Override
    public String getPriceCurrency() {
        return null;
    }

    @Override
    public boolean isGroupFare() {
        return false;
    }

    @Override
    public boolean isHasOpenJaw() {
        return false;
    }

    @Override
    public boolean isInterline() {
        return false;
    }

    @Override
    public boolean isLatinRegistration() {
        return false;
    }

    @Override
    public String getSalesPointCity() {
        return null;
    }

    @Override
    public String getSalesPointRegion() {
        return null;
    }

    @Override
    public String getTargetType() {
        return null;
    }

    @Override
    public String getTariffType() {
        return null;
    }

    @Override
    public String getValidator() {
        return null;
    }

    @Override
    public String getProductCategory() {
        return null;
    }

    @Override
    public String getMcoCategory() {
        return null;
    }

    /**
     * Segment counts are int and read as 0, even when flightSegments holds entries.
     */
    @Override
    public int getNumOfSegments() {
        return 0;
    }

    @Override
    public int getNumOfSegmentTariffs() {
        return 0;
    }

    @Override
    public boolean isOneWayTicket() {
        return false;
    }

    /**
     * Returns the live field, so codes added through this getter are seen by every later call.
     */
    @Override
    public Set<String> getAirlines() {
        return airlines;
    }

    /**
     * The Collections empty list and set are immutable, so an add through this getter throws
     * UnsupportedOperationException, unlike the field-backed getters.
     */
    @Override
    public List<String> getAircraftsCodes() {
        return Collections.emptyList();
    }

    @Override
    public Set<String> getBlankOwners() {
        return Collections.emptySet();
    }

    @Override
    public String getBlankType() {
        return null;
    }

    @Override
    public Set<String> getCarriers() {
        return Collections.emptySet();
    }

    @Override
    public List<String[]> getAllValidatingCarriersCodes() {
        return Collections.emptyList();
    }

    @Override
    public List<Date> getDepartureDates() {
        return Collections.emptyList();
    }

    @Override
    public List<String> getFareBasises() {
        return Collections.emptyList();
    }

    @Override
    public List<String> getFlightNumbers() {
        return Collections.emptyList();
    }

    @Override
    public List<String[]> getInterlineCarriers() {
        return Collections.emptyList();
    }

    @Override
    public Set<String> getOpenJawEnd() {
        return Collections.emptySet();
    }

    @Override
    public Set<String> getOpenJawLoc() {
        return Collections.emptySet();
    }

    @Override
    public Set<String> getOpenJawStart() {
        return Collections.emptySet();
    }

    @Override
    public Set<String> getPaymentTypes() {
        return Collections.emptySet();
    }

    @Override
    public Set<String> getClientPaymentTypes() {
        return Collections.emptySet();
    }

    @Override
    public List<String> getServiceClasses() {
        return Collections.emptyList();
    }

    @Override
    public List<Boolean> getSurfaceSegments() {
        return Collections.emptyList();
    }

    @Override
    public String getPassengerType() {
        return null;
    }

    @Override
    public TravelSubject getTravelSubject() {
        return null;
    }

    @Override
    public Money getTravelSubjectTotalPrice() {
        return null;
    }

    @Override
    public Set<String> getPassengerTypeCategories() {
        return Collections.emptySet();
    }

    @Override
    public String getTourCode() {
        return null;
    }

    @Override
    public String getAccountCode() {
        return null;
    }

    @Override
    public String getContractCode() {
        return null;
    }

    @Override
    public Set<String> getFirstSegmentAirline() {
        return Collections.emptySet();
    }

    @Override
    public int getNumOfInterlineSegments() {
        return 0;
    }

    @Override
    public List<String[]> getSegmentAirlines() {
        return Collections.emptyList();
    }

    @Override
    public List<String[]> getSegmentOperatingAirlines() {
        return Collections.emptyList();
    }

    @Override
    public Set<String> getCodeShareAirlines() {
        return Collections.emptySet();
    }

    @Override
    public boolean isSimpleTaxed() {
        return false;
    }

    @Override
    public Set<String> getPrimaryCarrierCountry() {
        return Collections.emptySet();
    }

    @Override
    public List<Boolean> getDomesticFlightsAC() {
        return Collections.emptyList();
    }

    @Override
    public List<Boolean> getConnectedFlights() {
        return Collections.emptyList();
    }

    @Override
    public String getReservationType() {
        return null;
    }

    @Override
    public Set<String> getTaxCodes() {
        return Collections.emptySet();
    }

    @Override
    public String getPassengerStatus() {
        return null;
    }

    @Override
    public String getPcc() {
        return null;
    }

    @Override
    public Set<String> getSpecialTariffs() {
        return Collections.emptySet();
    }

    @Override
    public String getBranchUid() {
        return null;
    }

    @Override
    public String getSalesPointUid() {
        return null;
    }

    @Override
    public Set<String> getSalesPointCountryCodes() {
        return Collections.emptySet();
    }

    @Override
    public Set<String> getAgencyCountryCodes() {
        return Collections.emptySet();
    }

    @Override
    public boolean isHasTransferTariffs() {
        return false;
    }

    @Override
    public DictionaryReference<Country> getCountryForVisaHolder() {
        return null;
    }

    /**
     * The value passed in is discarded, so getCountryForVisaHolder still returns null afterwards.
     */
    @Override
    public void setCountryForVisaHolder(DictionaryReference<Country> value) {
    }

    @Override
    public double getHoursBeforeDeparture() {
        return 0;
    }

    @Override
    public double getHoursBetweenSellAndDeparture() {
        return 0;
    }

    @Override
    public double getSellTotal() {
        return 0;
    }

    @Override
    public double getAddCollectTotal() {
        return 0;
    }

    @Override
    public boolean isHasCodeSharing() {
        return false;
    }

    @Override
    public boolean isIssuedInExchange() {
        return false;
    }

    @Override
    public Set<String> getOperatingAirlines() {
        return Collections.emptySet();
    }

    /**
     * A boxed Double lets the commission properties read as null, where the primitive getters
     * above must fall back to 0.
     */
    @Override
    public Double getVendorCommissionRate() {
        return null;
    }

    @Override
    public Double getVendorCommissionValue() {
        return null;
    }

    @Override
    public BigDecimal getBspCommissionEquivalentValue() {
        return null;
    }

    @Override
    public int getTravelDuration() {
        return 0;
    }

    @Override
    public String getGdsCurrency() {
        return null;
    }

    /**
     * The caller's inferred T accepts null, so every lookup yields null whatever the parameter
     * name.
     */
    @Override
    public <T> T getCustomParameter(String parameterName) {
        return null;
    }

    @Override
    public Set<String> getBookingContent() {
        return Collections.emptySet();
    }

    @Override
    public Set<String> getTCHPaymentTypes() {
        return Collections.emptySet();
    }

    @Override
    public String getRfisc() {
        return null;
    }

    @Override
    public String getErsp() {
        return null;
    }

    @Override
    public FlightDistance getFlightDistance() {
        return null;
    }

    @Override
    public Set<String> getLastRoutePointCodes() {
        return Collections.emptySet();
    }

    @Override
    public boolean isOfflineFee() {
        return false;
    }

    @Override
    public String getTransportationType() {
        return null;
    }

    /**
     * Live set: locations added here are exactly what rules later read.
     */
    @Override
    public Set<String> getAllLocations() {
        return allLocations;
    }

    /**
     * Returns the field without copying, so segments appended by a builder are visible to the
     * rules.
     */
    @Override
    public List<List<String[]>> getFlightSegments() {
        return flightSegments;
    }

    /**
     * Live list of geolocation arrays, kept in the order added.
     */
    @Override
    public List<String[]> getVisitedGeolocations() {
        return visitedGeolocations;
    }

    @Override
    public boolean isHasAirlineBonusCards() {
        return false;
    }

    @Override
    public Date getDepartureDate() {
        return null;
    }

    /**
     * Arrival and departure sets are returned live and are independent of each other and of
     * allLocations.
     */
    @Override
    public Set<String> getArrivalLocations() {
        return arrivalLocations;
    }

    @Override
    public Set<String> getDepartureLocations() {
        return departureLocations;
    }

    /**
     * Live list; a city pushed by a builder shows up here in insertion order.
     */
    @Override
    public List<String[]> getVisitedCities() {
        return visitedCities;
    }

    @Override
    public List<String> getBookingClasses() {
        return Collections.emptyList();
    }

    @Override
    public String getClientCreditCardVendor() {
        return null;
    }

    @Override
    public EntityReference<Organization> getClient() {
        return null;
    }

    @Override
    public List<EmployeeCategory> getEmployeeCategories() {
        return Collections.emptyList();
    }

    @Override
    public boolean isEticket() {
        return false;
    }

    @Override
    public String getGdsName() {
        return null;
    }

    @Override
    public Date getIssueDate() {
        return null;
    }

    @Override
    public boolean isHasLuggage() {
        return false;
    }

    @Override
    public String getPnr() {
        return null;
    }

    @Override
    public boolean isForcedRefund() {
        return false;
    }

    @Override
    public boolean isCreatedByClient() {
        return false;
    }

    @Override
    public EntityReference<Person> getBookingAgent() {
        return null;
    }

    @Override
    public List<EntityReference<Organization>> getEmployersOfBookingAgent() {
        return Collections.emptyList();
    }

    @Override
    public String getAgencyCode() {
        return null;
    }

    @Override
    public Set<String> getSubagencyCodes() {
        return Collections.emptySet();
    }

    @Override
    public Set<String> getProfileGroups() {
        return Collections.emptySet();
    }

    @Override
    public EntityReference<Person> getAgent() {
        return null;
    }

    @Override
    public EntityReference<Organization> getSupplier() {
        return null;
    }

    /**
     * Returns the live remarks set, so remark strings added by a builder are what remark
     * restrictions such as NO_AUTH_APPROVED_REMARK see.
     */
    @Override
    public Set<String> getRemarks() {
        return remarks;
    }
}
