package com.evtavan.xtrip.common.l10n.messages;

import com.evtavan.xtrip.common.l10n.model.L10nResourcesManager;

/** Texts of the message keys in l10n/messages.properties. */
public final class L10n {

    private L10n() {
    }

    /**
     * A key missing from the bundle comes back unchanged as the text.
     */
    public static String get(String key) {
        return L10nResourcesManager.getStr(key);
    }
}
