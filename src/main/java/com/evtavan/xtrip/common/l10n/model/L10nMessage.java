package com.evtavan.xtrip.common.l10n.model;

import java.io.Serializable;

/** A message key (or literal text) with its parameters; toString gives the formatted text. */
public class L10nMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String key;
    private final Object[] params;

    public L10nMessage(String key, Object... params) {
        this.key = key;
        // The array is cloned, so later changes to the caller's array do not alter the text. Null
        // means no parameters.
        this.params = params == null ? new Object[0] : params.clone();
    }

    @Override
    public String toString() {
        return L10nResourcesManager.getStr(key, params);
    }
}
