package com.evtavan.xtrip.server.gds.sabre.core;

/**
 * Keys for a Sabre web-service call kept in a route's context.
 */
public enum IbusGdsSabreCoreContextKeys {
    /**
     * The names are the data-map keys; renaming one changes where the value is kept.
     */
    SABRE_COMMAND_REQUEST,
    SABRE_COMMAND_RESPONSE,
    SABRE_WS_SERVICE_ACTION_CODE,
    SABRE_WS_RESPONSE_PAYLOAD
}
