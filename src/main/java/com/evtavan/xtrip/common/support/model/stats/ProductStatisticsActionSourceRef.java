package com.evtavan.xtrip.common.support.model.stats;

import com.evtavan.xtrip.common.model.BaseAsset;

/**
 * Sales statistics reference of the source of a change: the uid is a
 * ProductBillingDataChangeDataSource name, the id the number statistics rows carry.
 */
public class ProductStatisticsActionSourceRef extends BaseAsset {

    public enum Property {
        id
    }

    /**
     * byte, like ProductStatistics.actionSourceId, which may be null for rows without a source.
     */
    private byte id;

    public ProductStatisticsActionSourceRef(String uid) {
        super(uid);
    }

    public byte getId() {
        return id;
    }

    public void setId(byte id) {
        this.id = id;
    }
}
