/*
 * Contract for everything air ticket rules may read about one ticket, adding pricing, carriers,
 * segments, dates, agency, client and agent data to the inherited route getters. Rule properties
 * such as AIRLINES cast the property set to this type and test one getter against the rule value.
 * Apart from the single visa-country setter, every member is a query.
 */
package com.evtavan.xtrip.common.model.rules.standard;

import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.booking.TravelSubject;
import com.evtavan.xtrip.common.model.booking.air.FlightDistance;
import com.evtavan.xtrip.common.model.dict.Country;
import com.evtavan.xtrip.common.model.dict.DictionaryReference;
import com.evtavan.xtrip.common.model.profile.EmployeeCategory;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.profile.Person;
import com.evtavan.xtrip.common.model.system.Money;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * The properties of an air ticket that air rules (travel policy, commissions...) read.
 */
public interface AirTicketPropertiesProvider extends BasicAirTicketPropertiesProvider {

    String getAgentLocation();

    String getAgencyTchCode();

    Date getArrivalDate();

    /**
     * Base fare as Money, while getFare returns a bare double and getPrice a BigDecimal, so the
     * three amounts are not interchangeable types.
     */
    Money getBaseFare();

    String getCarrierNumber();

    Date getCurrentDate();

    boolean isDirectContract();

    double getFare();

    BigDecimal getFareDifference();

    BigDecimal getTotalDifference();

    BigDecimal getPrice();

    String getPriceCurrency();

    boolean isGroupFare();

    boolean isHasOpenJaw();

    boolean isInterline();

    boolean isLatinRegistration();

    String getSalesPointCity();

    String getSalesPointRegion();

    String getTargetType();

    String getTariffType();

    String getValidator();

    String getProductCategory();

    String getMcoCategory();

    int getNumOfSegments();

    int getNumOfSegmentTariffs();

    boolean isOneWayTicket();

    /**
     * Read by the AIRLINES rule property, which matches when any code in this set appears among
     * the rule value's codes.
     */
    Set<String> getAirlines();

    List<String> getAircraftsCodes();

    Set<String> getBlankOwners();

    String getBlankType();

    Set<String> getCarriers();

    /**
     * The List<String[]> getters here and below keep their arrays in list order and allow repeats,
     * unlike the Set getters.
     */
    List<String[]> getAllValidatingCarriersCodes();

    List<Date> getDepartureDates();

    List<String> getFareBasises();

    List<String> getFlightNumbers();

    List<String[]> getInterlineCarriers();

    Set<String> getOpenJawEnd();

    Set<String> getOpenJawLoc();

    Set<String> getOpenJawStart();

    Set<String> getPaymentTypes();

    Set<String> getClientPaymentTypes();

    List<String> getServiceClasses();

    List<Boolean> getSurfaceSegments();

    /**
     * A plain String code, not the PassengerType enum of the Sabre model.
     */
    String getPassengerType();

    TravelSubject getTravelSubject();

    Money getTravelSubjectTotalPrice();

    Set<String> getPassengerTypeCategories();

    String getTourCode();

    String getAccountCode();

    String getContractCode();

    Set<String> getFirstSegmentAirline();

    int getNumOfInterlineSegments();

    List<String[]> getSegmentAirlines();

    List<String[]> getSegmentOperatingAirlines();

    Set<String> getCodeShareAirlines();

    boolean isSimpleTaxed();

    Set<String> getPrimaryCarrierCountry();

    List<Boolean> getDomesticFlightsAC();

    List<Boolean> getConnectedFlights();

    String getReservationType();

    Set<String> getTaxCodes();

    String getPassengerStatus();

    String getPcc();

    Set<String> getSpecialTariffs();

    String getBranchUid();

    String getSalesPointUid();

    Set<String> getSalesPointCountryCodes();

    Set<String> getAgencyCountryCodes();

    boolean isHasTransferTariffs();

    DictionaryReference<Country> getCountryForVisaHolder();

    /**
     * The only setter in the interface, so a caller can write the visa-holder country back into
     * the property set that rules later read through the getter above.
     */
    void setCountryForVisaHolder(DictionaryReference<Country> value);

    double getHoursBeforeDeparture();

    double getHoursBetweenSellAndDeparture();

    double getSellTotal();

    double getAddCollectTotal();

    boolean isHasCodeSharing();

    boolean isIssuedInExchange();

    Set<String> getOperatingAirlines();

    /**
     * Wrapper Double, unlike the primitive numeric getters, so an absent commission can come back
     * as null; unboxing it into a double without a check throws NullPointerException.
     */
    Double getVendorCommissionRate();

    Double getVendorCommissionValue();

    BigDecimal getBspCommissionEquivalentValue();

    int getTravelDuration();

    String getGdsCurrency();

    <T> T getCustomParameter(String parameterName);

    Set<String> getBookingContent();

    Set<String> getTCHPaymentTypes();

    String getRfisc();

    String getErsp();

    FlightDistance getFlightDistance();

    Set<String> getLastRoutePointCodes();

    boolean isOfflineFee();

    String getTransportationType();

    boolean isHasAirlineBonusCards();

    Date getDepartureDate();

    List<String> getBookingClasses();

    String getClientCreditCardVendor();

    /**
     * Clients, agents and suppliers come as EntityReference values, not as loaded Organization or
     * Person objects.
     */
    EntityReference<Organization> getClient();

    List<EmployeeCategory> getEmployeeCategories();

    boolean isEticket();

    String getGdsName();

    Date getIssueDate();

    boolean isHasLuggage();

    String getPnr();

    boolean isForcedRefund();

    boolean isCreatedByClient();

    EntityReference<Person> getBookingAgent();

    List<EntityReference<Organization>> getEmployersOfBookingAgent();

    String getAgencyCode();

    Set<String> getSubagencyCodes();

    Set<String> getProfileGroups();

    EntityReference<Person> getAgent();

    EntityReference<Organization> getSupplier();
}
