package com.evtavan.xtrip.common.support.model.stats;

import com.evtavan.xtrip.common.model.BaseAsset;

/**
 * Sales statistics reference of a subagency: the id is the number statistics rows carry.
 */
public class ProductStatisticsAgencyRef extends BaseAsset {

    public enum Property {
        id,
        caption
    }

    /**
     * int, like ProductStatistics.subagencyId; a row with a null subagencyId refers to no agency.
     */
    private int id;
    private String caption;

    public ProductStatisticsAgencyRef(String uid) {
        super(uid);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
}
