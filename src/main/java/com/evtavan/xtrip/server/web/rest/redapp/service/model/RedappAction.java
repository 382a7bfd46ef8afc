package com.evtavan.xtrip.server.web.rest.redapp.service.model;

/**
 * The agent's action the Red App asks a check for.
 */
public enum RedappAction {
    /**
     * These names are the action values exchanged with the Red App, so keep them as spelled.
     */
    END_OF_PNR,
    TICKETING,
    VOID,
    EXCHANGE
}
