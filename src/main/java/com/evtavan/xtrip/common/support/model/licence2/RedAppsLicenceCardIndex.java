/*
 * Search index row that refers to a licence card instead of copying its data, with the card's
 * active flag.
 */
package com.evtavan.xtrip.common.support.model.licence2;

import com.evtavan.xtrip.common.model.EntityReference;

import java.io.Serializable;

/**
 * Search index row of a RedApp licence card.
 */
public class RedAppsLicenceCardIndex implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum Property {
        licenceKey
    }

    /**
     * Holds only a reference, so the card's lists are loaded from the card itself.
     */
    private EntityReference<RedAppsLicenceCard> source;

    private boolean active;

    public EntityReference<RedAppsLicenceCard> getSource() {
        return source;
    }

    public boolean isActive() {
        return active;
    }
}
