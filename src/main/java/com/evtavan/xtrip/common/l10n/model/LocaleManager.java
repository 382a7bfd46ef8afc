package com.evtavan.xtrip.common.l10n.model;

import java.util.Locale;

/** The locale texts are shown in: Russian, the agency's working language. */
public final class LocaleManager {

    private static final LocaleManager INSTANCE = new LocaleManager();

    /**
     * Fixed to "ru": nothing here changes it, so every caller gets the same locale.
     */
    private final Locale currentLocale = Locale.forLanguageTag("ru");

    private LocaleManager() {
    }

    public static LocaleManager get() {
        return INSTANCE;
    }

    public Locale getCurrentLocale() {
        return currentLocale;
    }
}
