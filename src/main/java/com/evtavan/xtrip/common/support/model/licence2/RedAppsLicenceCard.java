package com.evtavan.xtrip.common.support.model.licence2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Licence card of a RedApp client: whether it is active, the apps and extras it allows and the
 * PCCs whose agents may be created as users on first login.
 */
public class RedAppsLicenceCard implements Serializable {

    private static final long serialVersionUID = 1L;

    private String licenceKey;

    private boolean active;

    /**
     * The lists are final, never null and returned as they are: callers change a card's apps,
     * extras and PCCs by editing the returned lists.
     */
    private final List<RedApp> allowedApps = new ArrayList<>();

    private final List<RedAppExtra> allowedExtras = new ArrayList<>();

    /**
     * PCCs are plain strings compared as given; nothing here trims them or changes their case.
     */
    private final List<String> autoCreateUsersAllowedPccs = new ArrayList<>();

    public String getLicenceKey() {
        return licenceKey;
    }

    public boolean isActive() {
        return active;
    }

    public List<RedApp> getAllowedApps() {
        return allowedApps;
    }

    public List<RedAppExtra> getAllowedExtras() {
        return allowedExtras;
    }

    public List<String> getAutoCreateUsersAllowedPccs() {
        return autoCreateUsersAllowedPccs;
    }
}
