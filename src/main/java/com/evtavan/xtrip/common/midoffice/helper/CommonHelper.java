package com.evtavan.xtrip.common.midoffice.helper;

public final class CommonHelper {

    private CommonHelper() {
    }

    /** The compound key of the settings scope of a user ("user:" + login); null for no login. */
    public static String getCompoundKey(String login) {
        // For example, "agent1" gives "user:agent1", and an empty login gives "user:".
        return login == null ? null : "user:" + login;
    }
}
