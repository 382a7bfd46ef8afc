package com.evtavan.xtrip.common.model.rules.standard;

import java.util.Collections;
import java.util.Date;
import java.util.Set;

/**
 * Tells whether a flight crosses the Atlantic, from the geography data.
 */
public class TransatlaticRouteHelper {

    /**
     * A segment crosses when one end's geo codes meet one of these sets and the other end's codes
     * meet the other set.
     */
    private static final Set<String> EAST = Set.of("EUR", "AFR");
    private static final Set<String> WEST = Set.of("NAM", "SAM");

    private TransatlaticRouteHelper() {
    }

    /**
     * True when one end lies in Europe or Africa and the other in the Americas; the times do not
     * change the answer, and an unknown code gives false.
     *
     * @param departure         departure airport or city code
     * @param arrival           arrival airport or city code
     * @param departureDate     local departure time, may be null
     * @param arrivalDate       local arrival time, may be null
     * @param durationInMinutes flight duration, may be null
     */
    public static boolean isTransatlanticSegment(String departure, String arrival, Date departureDate, Date arrivalDate,
                                                 Integer durationInMinutes) {
        Set<String> from = RulesHelper.collectGeoCodes(Collections.singleton(departure), true);
        Set<String> to = RulesHelper.collectGeoCodes(Collections.singleton(arrival), true);
        // Either direction counts: EUR at departure and NAM at arrival give true, as do SAM and
        // AFR; EUR and AFR give false, both ends being on one side.
        return !Collections.disjoint(from, EAST) && !Collections.disjoint(to, WEST)
                || !Collections.disjoint(from, WEST) && !Collections.disjoint(to, EAST);
    }
}
