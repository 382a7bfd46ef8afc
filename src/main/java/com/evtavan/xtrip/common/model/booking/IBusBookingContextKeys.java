package com.evtavan.xtrip.common.model.booking;

/**
 * Integration bus data keys of the booking routes.
 */
public enum IBusBookingContextKeys {
    /** The EntityContainer of the booking file being processed. */
    BOOKING_FILE_CONTAINER
}
