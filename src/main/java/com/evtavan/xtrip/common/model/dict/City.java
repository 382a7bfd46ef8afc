package com.evtavan.xtrip.common.model.dict;

import java.io.Serializable;

/**
 * Dictionary entry of a city, identified by its IATA code.
 */
public class City implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * IATA city code; findCityByAirport fills it from the geography dictionary.
     */
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
