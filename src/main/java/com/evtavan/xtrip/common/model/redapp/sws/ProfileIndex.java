package com.evtavan.xtrip.common.model.redapp.sws;

/**
 * Reference to a Sabre profile attached to the PNR.
 */
public class ProfileIndex {

    /**
     * Itinerary keeps agency and corporate profiles in separate lists.
     */
    private ProfileIndexType type;

    public ProfileIndexType getType() {
        return type;
    }
}
