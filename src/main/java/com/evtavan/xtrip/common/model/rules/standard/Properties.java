package com.evtavan.xtrip.common.model.rules.standard;

import com.evtavan.xtrip.common.rules.elements.RuleProperty;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.stream.Collectors;

import static com.evtavan.xtrip.common.rules.elements.RuleProperty.anyOf;

/**
 * Air ticket properties read by standard rules.
 */
public enum Properties implements RuleProperty {
    /** Some marketing airline is one of the value's codes. */
    AIRLINES((s, v) -> anyOf(((AirTicketPropertiesProvider) s).getAirlines(), v)),
    /**
     * The value is a list [from, to] of geo codes (airport, city, country or region); a blank end
     * matches any point. Matches when a flight departs from a point within "from" and arrives at
     * a point within "to".
     */
    ROUTE((s, v) -> ((BasicAirTicketPropertiesProvider) s).getFlightSegments().stream()
            .anyMatch(f -> within(f.get(0), ((List<?>) v).get(0)) && within(f.get(1), ((List<?>) v).get(1)))),
    /** Some departure point lies within one of the value's geo codes; so for the others below. */
    DEPARTURE_LOCATIONS((s, v) -> anyOf(((BasicAirTicketPropertiesProvider) s).getDepartureLocations(), v)),
    ARRIVAL_LOCATIONS((s, v) -> anyOf(((BasicAirTicketPropertiesProvider) s).getArrivalLocations(), v)),
    ALL_LOCATIONS((s, v) -> anyOf(((BasicAirTicketPropertiesProvider) s).getAllLocations(), v)),
    /**
     * Points are flattened first, so a match on any code of any visited point counts.
     */
    VISITED_CITIES((s, v) -> anyOf(codes(((BasicAirTicketPropertiesProvider) s).getVisitedCities()), v)),
    VISITED_GEOLOCATIONS((s, v) -> anyOf(codes(((BasicAirTicketPropertiesProvider) s).getVisitedGeolocations()), v)),
    /** Whether the reservation has no authorization approval remark (the value, true or false). */
    NO_AUTH_APPROVED_REMARK((s, v) -> anyOf(((RemarksPropertiesProvider) s).getRemarks().isEmpty(), v));

    /**
     * Each constant carries its own test over the property set and the rule value.
     */
    private final BiPredicate<Object, Object> test;

    Properties(BiPredicate<Object, Object> test) {
        this.test = test;
    }

    @Override
    public boolean matches(Object propertySet, Object value) {
        return test.test(propertySet, value);
    }

    /**
     * Flattens the per-point arrays: [[SVO, MOW], [LED]] gives [SVO, MOW, LED].
     */
    private static List<String> codes(List<String[]> points) {
        return points.stream().flatMap(Arrays::stream).collect(Collectors.toList());
    }

    /**
     * ROUTE passes a flight's first point array as departure and its second as arrival, so each
     * flight needs at least two. A null or blank end matches any point.
     */
    private static boolean within(String[] codes, Object code) {
        return code == null || code.toString().isBlank() || anyOf(Arrays.asList(codes), code);
    }
}
