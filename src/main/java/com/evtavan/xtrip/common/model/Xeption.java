package com.evtavan.xtrip.common.model;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * The project's unchecked exception. An end-user error carries a message meant for the user (a
 * REST call answers it with 400 unless the code set another status); a developer error reports a
 * programming or system fault (500 unless set otherwise). Parameters fill {0}-style placeholders
 * of the message, only when given.
 */
public class Xeption extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final boolean forEndUser;

    /**
     * Only the factories create instances, so every instance is marked as either an end-user or a
     * developer error.
     */
    private Xeption(String message, Throwable cause, boolean forEndUser) {
        super(message, cause);
        this.forEndUser = forEndUser;
    }

    /**
     * For example, "{0} not found" with "X" gives "X not found".
     */
    public static Xeption forEndUser(String message, Object... params) {
        return new Xeption(format(message, params), null, true);
    }

    public static Xeption forDeveloper(String message, Object... params) {
        return new Xeption(format(message, params), null, false);
    }

    public static Xeption forDeveloper(String message, Throwable cause, Object... params) {
        return new Xeption(format(message, params), cause, false);
    }

    /** True for an error meant for the end user, false for a developer error. */
    public boolean isForEndUser() {
        return forEndUser;
    }

    private static String format(String message, Object[] params) {
        // Without parameters the message stays raw, so quotes and braces survive. With parameters
        // a single quote must be doubled.
        if (message == null || params == null || params.length == 0) {
            return message;
        }
        return new MessageFormat(message, Locale.ROOT).format(params);
    }
}
