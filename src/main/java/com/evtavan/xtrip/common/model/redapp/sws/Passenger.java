package com.evtavan.xtrip.common.model.redapp.sws;

/**
 * A passenger of the PNR, also used for the travelers a price quote applies to.
 */
public class Passenger {

    /** Sabre name number, e.g. "01.01". */
    private String sabreNameNumber;

    /**
     * Null for adults, since PassengerType.ofCode maps only child and infant codes.
     */
    private PassengerType passengerType;

    /** The traveler profile the passenger was moved from, if any. */
    private ProfileIndex sabreProfileIndex;

    public String getSabreNameNumber() {
        return sabreNameNumber;
    }

    public PassengerType getPassengerType() {
        return passengerType;
    }

    /**
     * Null when the passenger was not moved from a profile.
     */
    public ProfileIndex getSabreProfileIndex() {
        return sabreProfileIndex;
    }
}
