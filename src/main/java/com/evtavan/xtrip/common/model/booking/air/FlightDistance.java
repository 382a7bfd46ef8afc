package com.evtavan.xtrip.common.model.booking.air;

import java.io.Serializable;

/**
 * Distance of a flight, as used by air ticket rules.
 */
public class FlightDistance implements Serializable {
    /**
     * Changing this makes instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;
}
