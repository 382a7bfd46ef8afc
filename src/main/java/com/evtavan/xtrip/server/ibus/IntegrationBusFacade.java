package com.evtavan.xtrip.server.ibus;

import java.util.Map;

/**
 * Entry point of the integration bus: runs a declared route on a plain data map.
 */
public class IntegrationBusFacade {

    private static final IntegrationBusFacade INSTANCE = new IntegrationBusFacade();

    public static IntegrationBusFacade get() {
        return INSTANCE;
    }

    /**
     * Runs route {@code routeId} on {@code data} and returns when it has finished; the route reads
     * and writes its values in {@code data}, keyed by the context-key names.
     */
    public void processRouteSync(String routeId, Map<String, Object> data) {
        throw new UnsupportedOperationException();
    }
}
