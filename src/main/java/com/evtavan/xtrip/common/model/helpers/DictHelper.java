package com.evtavan.xtrip.common.model.helpers;

import com.evtavan.xtrip.common.model.dict.City;

/**
 * Lookups in the geography dictionary.
 */
public class DictHelper {

    private DictHelper() {
    }

    /**
     * The city an airport serves, or null when the dictionary has no city for it.
     */
    public static City findCityByAirport(String airportCode) {
        throw new UnsupportedOperationException();
    }
}
