package com.evtavan.xtrip.common.l10n.model;

import java.util.Locale;

/**
 * Picks a text out of an L10nString. Whitespace-only texts count as missing.
 */
public final class L10nStringHelper {

    /**
     * "en", the key under which English values are stored.
     */
    private static final String ENGLISH = Locale.ENGLISH.getLanguage();

    private L10nStringHelper() {
    }

    /**
     * The text for the locale's language, else the language-neutral text. With exact, nothing
     * else is tried (null when both are missing); otherwise any other language's text is taken.
     */
    public static String getValue(L10nString string, Locale locale, boolean exact) {
        if (string == null) {
            return null;
        }
        // The locale must not be null.
        String value = valueFor(string, locale.getLanguage());
        if (value != null || exact) {
            return value;
        }
        // HashMap order is unspecified, so when several other languages have text, which one is
        // returned can vary.
        return string.getValues().values().stream().filter(v -> nonBlank(v) != null).findFirst().orElse(null);
    }

    /** The English text, else the language-neutral text, else null. */
    public static String getEnglishValue(L10nString string) {
        return string == null ? null : valueFor(string, ENGLISH);
    }

    private static String valueFor(L10nString string, String language) {
        String value = nonBlank(string.getValues().get(language));
        return value != null ? value : nonBlank(string.getStringValue());
    }

    private static String nonBlank(String value) {
        // The value is tested trimmed but returned as it was, untrimmed.
        return value == null || value.trim().isEmpty() ? null : value;
    }
}
