package com.evtavan.xtrip.common.model.booking;

import java.io.Serializable;

/**
 * The traveler a booked service is for.
 */
public class TravelSubject implements Serializable {
    /**
     * Changing this makes instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;
}
