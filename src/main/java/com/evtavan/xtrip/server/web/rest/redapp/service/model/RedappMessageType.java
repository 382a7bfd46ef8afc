package com.evtavan.xtrip.server.web.rest.redapp.service.model;

/**
 * Type of a message shown by the Red App.
 */
public enum RedappMessageType {
    /**
     * Unlike the other enums here, these names are mixed case, so name() gives "Error", "Warning"
     * and "Info".
     */
    Error,
    Warning,
    Info
}
