package com.evtavan.xtrip.common.support.model.stats;

import com.evtavan.xtrip.common.model.BaseAsset;

/**
 * Sales statistics reference of a licence: the uid is the licence card's uid, the id the number
 * statistics rows carry.
 */
public class ProductStatisticsLicenseRef extends BaseAsset {

    public enum Property {
        id
    }

    /**
     * int, like ProductStatistics.licenseId; the uid ties it to the licence card.
     */
    private int id;

    public ProductStatisticsLicenseRef(String uid) {
        super(uid);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
