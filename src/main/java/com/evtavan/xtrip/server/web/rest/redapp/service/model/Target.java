package com.evtavan.xtrip.server.web.rest.redapp.service.model;

/**
 * Sabre Web Services environment the Red App works in.
 */
public enum Target {
    /**
     * Sent as BaseParameters.target to pick the Sabre environment for the session token.
     */
    CERT,
    RES
}
