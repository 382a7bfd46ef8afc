package com.evtavan.xtrip.server.ibus.components;

/**
 * Gives the key a route's choice step picks its branch by.
 */
public abstract class BaseRoutingKeyProvider {

    /**
     * Matched against the when keys; null or no match picks the otherwise branch.
     */
    public abstract String getRoutingKey(MessageContext ctx) throws Exception;
}
