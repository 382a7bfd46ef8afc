package com.evtavan.xtrip.server.web.rest;

/**
 * Writes REST entities as JSON through their {@code getValue} members.
 */
public class JsonMarshaller {

    /**
     * @return the JSON text of {@code value}
     */
    public String marshal(Object value) {
        throw new UnsupportedOperationException();
    }
}
