package com.evtavan.xtrip.common.support.model.stats;

import com.evtavan.xtrip.common.model.BaseAsset;

/**
 * Sales statistics reference of a product status: the uid is the status code, the id the
 * number statistics rows carry.
 */
public class ProductStatisticsStatusRef extends BaseAsset {

    public enum Property {
        id,
        caption
    }

    /**
     * byte, like ProductStatistics.statusId, which may be null when a row has no status.
     */
    private byte id;
    private String caption;

    public ProductStatisticsStatusRef(String uid) {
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
