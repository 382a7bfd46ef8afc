/*
 * Persists a ProductStatisticsArchive asset by its uid alone: fromAsset stores only the uid, and
 * toAsset builds a new asset from that uid.
 */
package com.evtavan.xtrip.server.support.model.stats;

import com.evtavan.xtrip.common.support.model.stats.ProductStatisticsArchive;
import com.evtavan.xtrip.server.db.storage.model.BaseAssetData;

import java.util.Set;

import javax.persistence.Entity;

/**
 * Persistent row of a ProductStatisticsArchive asset.
 */
@Entity
public class ProductStatisticsArchiveData extends BaseAssetData<ProductStatisticsArchive> {

    /**
     * preferredProperties is not read, so an empty set and a named set give the same uid-only
     * asset.
     */
    @Override
    public ProductStatisticsArchive toAsset(Set<String> preferredProperties) {
        return new ProductStatisticsArchive(getUid());
    }

    @Override
    public void fromAsset(ProductStatisticsArchive asset) {
        setUid(asset.getUid());
    }
}
