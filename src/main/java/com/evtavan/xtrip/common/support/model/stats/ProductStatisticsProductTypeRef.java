package com.evtavan.xtrip.common.support.model.stats;

import com.evtavan.xtrip.common.model.BaseAsset;

/**
 * Sales statistics reference of a product type: the uid is the type code, the id the number
 * statistics rows carry.
 */
public class ProductStatisticsProductTypeRef extends BaseAsset {

    public enum Property {
        id,
        caption
    }

    /**
     * byte, like ProductStatistics.productTypeId, so at most 256 distinct ids fit; every row
     * carries one.
     */
    private byte id;
    private String caption;

    public ProductStatisticsProductTypeRef(String uid) {
        super(uid);
    }

    public byte getId() {
        return id;
    }

    public void setId(byte id) {
        this.id = id;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
}
