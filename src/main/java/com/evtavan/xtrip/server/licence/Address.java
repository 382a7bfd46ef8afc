package com.evtavan.xtrip.server.licence;

import com.evtavan.xtrip.common.Environment;
import com.evtavan.xtrip.server.configuration.ServerConfiguration;

/**
 * Addresses on the licence server, built from its base URL in the setting
 * {@value #LICENCE_SERVER_URL}.
 */
public final class Address {

    public static final String LICENCE_SERVER_URL = "licenceServerUrl";

    private Address() {
    }

    /**
     * The licence server's URL of the path, e.g. {@code get("licence/redapps")} gives
     * {@code http://host:port/licence/redapps} for the base {@code http://host:port/}.
     */
    public static String get(String path) {
        // The setting is read on every call and not cached here.
        String base = Environment.getPublished(ServerConfiguration.class).getConfiguration()
                .getProperty(LICENCE_SERVER_URL);
        // A blank setting fails here instead of producing a relative address.
        if (base == null || base.trim().isEmpty()) {
            throw new IllegalStateException("setting " + LICENCE_SERVER_URL + " is not set");
        }
        base = base.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return base + "/" + path;
    }

    /**
     * The licence server's synchronization address.
     */
    public static String getSync() {
        return get("sync");
    }
}
