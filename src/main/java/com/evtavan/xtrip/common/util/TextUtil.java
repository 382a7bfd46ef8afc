package com.evtavan.xtrip.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class TextUtil {

    private TextUtil() {
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String text) {
        // trim removes every character up to a space, so tabs and newlines count as blank.
        return text == null || text.trim().isEmpty();
    }

    public static boolean nonBlank(String text) {
        return !isBlank(text);
    }

    /** Exact equality; two nulls are the same. */
    public static boolean isSame(String s1, String s2) {
        return isSame(s1, s2, false, false);
    }

    public static boolean isSame(String s1, String s2, boolean ignoreCase) {
        return isSame(s1, s2, ignoreCase, false);
    }

    /**
     * Compares two texts, optionally ignoring case and, with trim, surrounding whitespace (then a
     * null is the same as an empty or blank text).
     */
    public static boolean isSame(String s1, String s2, boolean ignoreCase, boolean trim) {
        if (trim) {
            // With trim, null becomes "", so isSame(null, "  ", false, true) is true.
            s1 = s1 == null ? "" : s1.trim();
            s2 = s2 == null ? "" : s2.trim();
        }
        if (s1 == null || s2 == null) {
            // Without trim, a null is the same only as another null.
            return s1 == s2;
        }
        return ignoreCase ? s1.equalsIgnoreCase(s2) : s1.equals(s2);
    }

    /** Null-safe comparison, optionally ignoring case, with nulls first or last. */
    public static int compare(String s1, String s2, boolean ignoreCase, boolean nullsFirst) {
        if (s1 == null || s2 == null) {
            if (s1 == s2) {
                return 0;
            }
            // E.g. with nullsFirst true, compare(null, "a", ...) is -1; with it false, 1.
            return (s1 == null) == nullsFirst ? -1 : 1;
        }
        return ignoreCase ? s1.compareToIgnoreCase(s2) : s1.compareTo(s2);
    }

    /** Joins the values' texts with the separator; null values give empty parts. */
    public static String join(String separator, Iterable<?> values) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        // An empty iterable gives "". E.g. join(",", [a, null, b]) gives "a,,b".
        for (Object value : values) {
            if (!first) {
                sb.append(separator);
            }
            first = false;
            sb.append(value == null ? "" : value);
        }
        return sb.toString();
    }

    public static String getExceptionStackTrace(Throwable e) {
        if (e == null) {
            return null;
        }
        StringWriter sw = new StringWriter();
        // Closing the PrintWriter flushes the trace into sw, so the text is complete before
        // toString.
        try (PrintWriter pw = new PrintWriter(sw)) {
            e.printStackTrace(pw);
        }
        return sw.toString();
    }
}
