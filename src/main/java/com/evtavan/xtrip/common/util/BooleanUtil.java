package com.evtavan.xtrip.common.util;

public final class BooleanUtil {

    private BooleanUtil() {
    }

    /** A null value counts as false. */
    public static boolean nullAsFalse(Boolean value) {
        // The null check comes first, so a null is never unboxed (which would throw
        // NullPointerException).
        return value != null && value;
    }
}
