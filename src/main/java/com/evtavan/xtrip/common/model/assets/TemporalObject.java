package com.evtavan.xtrip.common.model.assets;

import com.evtavan.xtrip.common.model.BaseAsset;

import java.util.Date;

/**
 * A short-lived stored value: data bytes found by their tag, kept until the expiry date.
 */
public class TemporalObject extends BaseAsset {

    /**
     * The names are the strings toAsset matches against preferred properties. Renaming one changes
     * which fields a search fills.
     */
    public enum Property {
        tag,
        data,
        expired
    }

    private String tag;
    private byte[] data;
    private Date expired;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The array is stored and returned as is, not copied, so changes to it show in the asset.
     */
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public Date getExpired() {
        return expired;
    }

    public void setExpired(Date expired) {
        this.expired = expired;
    }
}
