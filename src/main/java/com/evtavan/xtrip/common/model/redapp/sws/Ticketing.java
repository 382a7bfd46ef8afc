package com.evtavan.xtrip.common.model.redapp.sws;

/**
 * A ticket issued for the PNR.
 */
public class Ticketing {

    /**
     * Text, so leading digits such as zeros are kept.
     */
    private String ticketNumber;

    /** PCC the ticket was issued in. */
    private String pcc;

    public String getTicketNumber() {
        return ticketNumber;
    }

    public String getPcc() {
        return pcc;
    }
}
