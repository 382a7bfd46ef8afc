package com.evtavan.xtrip.server.ibus.rest;

/**
 * Keys the REST servlet puts in a route's data, and the key of the result it answers.
 */
public enum IBusRestContextKeys {
    /**
     * The names are the route data keys; renaming one changes the key.
     */
    REST_CONTEXT,
    REST_OPERATION,
    REST_PARAMS,
    JSON_MARSHALLER,
    REST_RESULT
}
