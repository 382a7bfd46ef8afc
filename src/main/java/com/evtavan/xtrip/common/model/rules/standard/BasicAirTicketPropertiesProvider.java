package com.evtavan.xtrip.common.model.rules.standard;

import java.util.List;
import java.util.Set;

/**
 * The route part of an air ticket property set: geo codes of departure, arrival and all points,
 * visited geolocations and cities, and flight segments. Every getter returns a live collection.
 */
public interface BasicAirTicketPropertiesProvider {

    /**
     * Read by the DEPARTURE_LOCATIONS property, and likewise the next two by their namesakes.
     */
    Set<String> getDepartureLocations();

    Set<String> getArrivalLocations();

    Set<String> getAllLocations();

    /**
     * One array per visited point; Properties flattens the arrays before matching.
     */
    List<String[]> getVisitedGeolocations();

    List<String[]> getVisitedCities();

    /**
     * One entry per flight, each a list of point code arrays.
     */
    List<List<String[]>> getFlightSegments();
}
