package com.evtavan.xtrip.common.l10n.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A text in several languages: values keyed by language code ("en", "ru", ...) and a
 * language-neutral value used for any language that has none.
 */
public class L10nString implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Keys are language codes as from Locale.getLanguage. L10nStringHelper treats a blank value as
     * missing.
     */
    private final HashMap<String, String> values = new HashMap<>();
    private String stringValue;

    /**
     * This is the live map: changes made through it change this object.
     */
    public Map<String, String> getValues() {
        return values;
    }

    /**
     * Package-private. Outside this package the text is read through L10nStringHelper.
     */
    String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }
}
