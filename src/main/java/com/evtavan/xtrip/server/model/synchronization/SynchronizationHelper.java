package com.evtavan.xtrip.server.model.synchronization;

import java.net.Proxy;

/**
 * Client side of synchronization: posts a request to a licence server's {@code /sync} address.
 */
public final class SynchronizationHelper {

    private SynchronizationHelper() {
    }

    /**
     * Sends the request to the given address and returns the server's response.
     *
     * @param proxy proxy to connect through, or null for a direct connection
     */
    public static <Q, S> SynchronizationResponse<S> execute(SynchronizationRequest<Q> request, String address,
            Proxy proxy) throws Exception {
        throw new UnsupportedOperationException();
    }
}
