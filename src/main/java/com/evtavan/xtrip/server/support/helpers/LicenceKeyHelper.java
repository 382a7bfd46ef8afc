package com.evtavan.xtrip.server.support.helpers;

/**
 * Facts read from the format of a licence key.
 */
public final class LicenceKeyHelper {

    /**
     * Keys of MOM installations licensed offline (never calling the licence server) carry this
     * prefix.
     */
    private static final String OFFLINE_MOM_PREFIX = "OFFLINE-";

    private LicenceKeyHelper() {
    }

    /**
     * True when the key is an offline MOM licence key; false for null or other keys.
     */
    public static boolean isOfflineMom(String licenceKey) {
        // The prefix match ignores case, so "offline-" also counts; a key shorter than the prefix
        // gives false.
        return licenceKey != null
                && licenceKey.regionMatches(true, 0, OFFLINE_MOM_PREFIX, 0, OFFLINE_MOM_PREFIX.length());
    }
}
