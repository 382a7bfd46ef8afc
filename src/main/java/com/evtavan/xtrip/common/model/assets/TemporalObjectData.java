/*
 * Maps a TemporalObject to a Hibernate row and back. fromAsset copies every field of the asset
 * into the row; toAsset builds a new asset, always copying uid and modified, and tag, data and
 * expired only when requested. AssetsStorage reads and writes rows through these two methods.
 */
package com.evtavan.xtrip.common.model.assets;

import com.evtavan.xtrip.server.db.storage.model.BaseAssetData;

import java.util.Date;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Index;

/**
 * Persistent row of one TemporalObject.
 */
@Entity
public class TemporalObjectData extends BaseAssetData<TemporalObject> {

    @Temporal(TemporalType.TIMESTAMP)
    private Date modified;
    @Index(name = "TemporalObjectData_tag")
    private String tag;
    @Lob
    private byte[] data;
    @Temporal(TemporalType.TIMESTAMP)
    private Date expired;

    /**
     * An empty preferredProperties set means all properties; uid and modified are always copied.
     */
    @Override
    public TemporalObject toAsset(Set<String> preferredProperties) {
        TemporalObject result = new TemporalObject();
        result.setUid(getUid());
        result.setModified(modified);
        // Names are matched against the Property constants, so a set holding only "data" yields an
        // asset with uid, modified and data but a null tag and expiry.
        if (preferredProperties.isEmpty() || preferredProperties.contains(TemporalObject.Property.tag.name())) {
            result.setTag(tag);
        }
        if (preferredProperties.isEmpty() || preferredProperties.contains(TemporalObject.Property.data.name())) {
            result.setData(data);
        }
        if (preferredProperties.isEmpty() || preferredProperties.contains(TemporalObject.Property.expired.name())) {
            result.setExpired(expired);
        }
        return result;
    }

    @Override
    public void fromAsset(TemporalObject asset) {
        setUid(asset.getUid());
        modified = asset.getModified();
        tag = asset.getTag();
        // The array reference is stored, not copied, so later changes to the asset's array reach
        // this row.
        data = asset.getData();
        expired = asset.getExpired();
    }
}
