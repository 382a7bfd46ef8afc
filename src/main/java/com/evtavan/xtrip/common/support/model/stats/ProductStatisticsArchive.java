package com.evtavan.xtrip.common.support.model.stats;

import com.evtavan.xtrip.common.model.BaseAsset;

/**
 * Archived sales statistics of a licensed installation.
 */
public class ProductStatisticsArchive extends BaseAsset {

    /**
     * Only the uid is set; the class declares no fields of its own.
     */
    public ProductStatisticsArchive(String uid) {
        super(uid);
    }
}
