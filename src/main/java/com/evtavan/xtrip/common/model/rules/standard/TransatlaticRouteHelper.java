package com.evtavan.xtrip.common.model.rules.standard;

import java.util.Date;

/**
 * Tells whether a flight crosses the Atlantic, from the geography data.
 */
public class TransatlaticRouteHelper {

    private TransatlaticRouteHelper() {
    }

    /**
     * @param departure         departure airport or city code
     * @param arrival           arrival airport or city code
     * @param departureDate     local departure time, may be null
     * @param arrivalDate       local arrival time, may be null
     * @param durationInMinutes flight duration, may be null
     */
    public static boolean isTransatlanticSegment(String departure, String arrival, Date departureDate, Date arrivalDate,
                                                 Integer durationInMinutes) {
        throw new UnsupportedOperationException();
    }
}
