package com.evtavan.xtrip.common.model.helpers;

/**
 * Checks on user-entered text.
 */
public class ValidationUtil {

    private ValidationUtil() {
    }

    /**
     * True when the text has at least one character that is neither a letter nor a digit;
     * false for null or empty text.
     */
    public static boolean containsNonAlphaNumeric(String text) {
        // Whitespace and punctuation count as non-alphanumeric; letters and digits of any script
        // do not.
        return text != null && text.chars().anyMatch(c -> !Character.isLetterOrDigit(c));
    }
}
