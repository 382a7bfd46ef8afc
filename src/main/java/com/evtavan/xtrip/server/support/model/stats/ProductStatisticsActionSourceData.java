/*
 * Converts between a ProductStatisticsActionSourceRef asset and its persisted entity, which keeps
 * the inherited uid and a one-byte id. fromAsset copies both values in, and toAsset builds a fresh
 * asset that gets the id only when it is requested.
 */
package com.evtavan.xtrip.server.support.model.stats;

import com.evtavan.xtrip.common.support.model.stats.ProductStatisticsActionSourceRef;
import com.evtavan.xtrip.server.db.storage.model.BaseAssetData;

import java.util.Set;

import javax.persistence.Entity;

import org.hibernate.annotations.Index;

/**
 * Persistent row of a ProductStatisticsActionSourceRef.
 */
@Entity
public class ProductStatisticsActionSourceData extends BaseAssetData<ProductStatisticsActionSourceRef> {

    /**
     * The named index lets queries that filter on this id use it instead of reading every row.
     */
    @Index(name = "ProductStatisticsActionSourceData_id")
    private byte id;

    /**
     * An empty preferredProperties set means every property; the others stay at the asset's
     * defaults.
     */
    @Override
    public ProductStatisticsActionSourceRef toAsset(Set<String> preferredProperties) {
        ProductStatisticsActionSourceRef result = new ProductStatisticsActionSourceRef(getUid());
        // isEmpty is called first, so a null set throws; a set holding only other names fails this
        // check, because Property.id.name() is "id", and the id stays at its default.
        if (preferredProperties.isEmpty()
                || preferredProperties.contains(ProductStatisticsActionSourceRef.Property.id.name())) {
            result.setId(id);
        }
        return result;
    }

    @Override
    public void fromAsset(ProductStatisticsActionSourceRef asset) {
        setUid(asset.getUid());
        id = asset.getId();
    }
}
