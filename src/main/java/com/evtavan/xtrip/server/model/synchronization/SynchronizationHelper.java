package com.evtavan.xtrip.server.model.synchronization;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * Client side of synchronization: posts a request to a licence server's {@code /sync} address.
 * The request and the response travel as Java-serialized objects.
 */
public final class SynchronizationHelper {

    /**
     * The servlet sets the same content type on its answer.
     */
    static final String CONTENT_TYPE = "application/x-java-serialized-object";

    private SynchronizationHelper() {
    }

    /**
     * Sends the request to the given address and returns the server's response.
     *
     * @param proxy proxy to connect through, or null for a direct connection
     */
    @SuppressWarnings("unchecked")
    public static <Q, S> SynchronizationResponse<S> execute(SynchronizationRequest<Q> request, String address,
            Proxy proxy) throws Exception {
        URL url = new URL(address);
        // A null proxy uses the JVM's default connection settings.
        HttpURLConnection con = (HttpURLConnection) (proxy == null ? url.openConnection() : url.openConnection(proxy));
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", CONTENT_TYPE);
        // The request must be fully written and the stream closed before the response code is
        // read.
        try (ObjectOutputStream out = new ObjectOutputStream(con.getOutputStream())) {
            out.writeObject(request);
        }
        // Any status but 200 becomes an IOException, and the body of such an answer is not read.
        if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("synchronization with " + address + " answered HTTP " + con.getResponseCode());
        }
        try (ObjectInputStream in = new ObjectInputStream(con.getInputStream())) {
            // The cast does not check the data's type S; a mismatch shows only where the data is
            // used.
            return (SynchronizationResponse<S>) in.readObject();
        }
    }
}
