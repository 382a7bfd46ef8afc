package com.evtavan.xtrip.server.db.storage.model;

import com.evtavan.xtrip.common.model.BaseAsset;

import java.util.Set;

import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * Persistent row of one asset, keyed by the asset's uid, and its conversion to and from the asset.
 */
@MappedSuperclass
public abstract class BaseAssetData<A extends BaseAsset> {

    /**
     * The asset's uid is the primary key, so there is at most one row per asset.
     */
    @Id
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * A new asset from this row; an empty set of preferred properties means all of them.
     */
    public abstract A toAsset(Set<String> preferredProperties) throws Exception;

    /**
     * Overwrites this row, uid included, from the asset.
     */
    public abstract void fromAsset(A asset) throws Exception;
}
