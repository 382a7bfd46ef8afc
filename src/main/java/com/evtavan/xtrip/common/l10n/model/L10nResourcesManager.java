package com.evtavan.xtrip.common.l10n.model;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Texts from the resource bundle l10n/messages.properties. A key missing from the bundle is used
 * as the text itself. Parameters fill {0}-style placeholders (MessageFormat) only when given.
 */
public final class L10nResourcesManager {

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("l10n.messages", Locale.ROOT);

    private L10nResourcesManager() {
    }

    public static String getStr(String key, Object... params) {
        String text = BUNDLE.containsKey(key) ? BUNDLE.getString(key) : key;
        // Without parameters the text is returned raw, so quotes and braces stay as written. With
        // parameters MessageFormat rules apply, and a single quote must be doubled.
        if (params == null || params.length == 0) {
            return text;
        }
        // For example, "{0} items" with 1234 gives "1,234 items", grouped by Locale.ROOT.
        return new MessageFormat(text, Locale.ROOT).format(params);
    }

    public static L10nMessage createL10nMessage(String key, Object... params) {
        return new L10nMessage(key, params);
    }
}
