package com.evtavan.xtrip.common.support.model.licence2;

import com.evtavan.xtrip.server.db.storage.model.BaseIndexData;

import javax.persistence.Entity;

import org.hibernate.annotations.Index;

/**
 * Persistent index row of a RedApp licence card. Every setter also passes its value
 * to the aggregator, if one is set.
 */
@Entity
public class RedAppsLicenceCardIndexData extends BaseIndexData<RedAppsLicenceCard, RedAppsLicenceCardIndex> {

    /**
     * Named index on the key, so lookups by licence key can use it.
     */
    @Index(name = "RedAppsLicenceCardIndexData_licenceKey")
    private String licenceKey;

    private boolean active;

    public void setLicenceKey(String licenceKey) {
        this.licenceKey = licenceKey;
        // The field is set before aggregating; a new indexed field needs its own setter that does
        // the same.
        aggregate(licenceKey);
    }

    public void setActive(boolean active) {
        this.active = active;
        aggregate(active);
    }
}
