package com.evtavan.xtrip.common.util;

public final class ExceptionUtil {

    private ExceptionUtil() {
    }

    /** The root cause of the exception: the last one in its cause chain (the exception itself if it has none). */
    public static Throwable findCause(Throwable e) {
        Throwable cause = e;
        // e must not be null. Stops at a null cause or at one that points at itself.
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        return cause;
    }
}
