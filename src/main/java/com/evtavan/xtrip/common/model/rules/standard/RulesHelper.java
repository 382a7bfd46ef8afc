package com.evtavan.xtrip.common.model.rules.standard;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Geography for rules: airport to city to country to region.
 */
public class RulesHelper {

    private RulesHelper() {
    }

    /**
     * The geo codes that contain the given codes (city, country, region...); with recursive set,
     * the whole chain up to the region.
     */
    public static Set<String> collectGeoCodes(Collection<String> codes, boolean recursive) {
        throw new UnsupportedOperationException();
    }

    /**
     * One array of geo codes per visited point.
     */
    public static List<String[]> fillVisitedGeolocations(List<Set<String>> visitedCodes) {
        throw new UnsupportedOperationException();
    }
}
