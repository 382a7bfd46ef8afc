/*
 * Converts between a ProductStatisticsProductTypeRef asset and its persisted entity, which keeps
 * the inherited uid, a one-byte id and a caption. fromAsset copies all of them in. toAsset builds
 * a fresh asset from the uid and copies the id and caption only when they are requested.
 */
package com.evtavan.xtrip.server.support.model.stats;

import com.evtavan.xtrip.common.support.model.stats.ProductStatisticsProductTypeRef;
import com.evtavan.xtrip.server.db.storage.model.BaseAssetData;

import java.util.Set;

import javax.persistence.Entity;

import org.hibernate.annotations.Index;

/**
 * Persistent row of a ProductStatisticsProductTypeRef.
 */
@Entity
public class ProductStatisticsProductTypeData extends BaseAssetData<ProductStatisticsProductTypeRef> {

    /**
     * The named index serves queries that filter on the product type id.
     */
    @Index(name = "ProductStatisticsProductTypeData_id")
    private byte id;

    private String caption;

    /**
     * An empty preferredProperties set means every property; the others stay at the asset's
     * defaults.
     */
    @Override
    public ProductStatisticsProductTypeRef toAsset(Set<String> preferredProperties) {
        ProductStatisticsProductTypeRef result = new ProductStatisticsProductTypeRef(getUid());
        // With a set of {"caption"}, this check fails and the next one passes, so the asset gets
        // only the caption and its id stays at the default.
        if (preferredProperties.isEmpty()
                || preferredProperties.contains(ProductStatisticsProductTypeRef.Property.id.name())) {
            result.setId(id);
        }
        if (preferredProperties.isEmpty()
                || preferredProperties.contains(ProductStatisticsProductTypeRef.Property.caption.name())) {
            result.setCaption(caption);
        }
        return result;
    }

    @Override
    public void fromAsset(ProductStatisticsProductTypeRef asset) {
        // Copies every field, whatever later toAsset calls request.
        setUid(asset.getUid());
        id = asset.getId();
        caption = asset.getCaption();
    }
}
