/*
 * Converts between a ProductStatisticsStatusRef asset and its persisted entity, which keeps the
 * inherited uid, a one-byte id and a caption. fromAsset copies all of them in. toAsset builds a
 * fresh asset from the uid and copies the id and caption only when they are requested.
 */
package com.evtavan.xtrip.server.support.model.stats;

import com.evtavan.xtrip.common.support.model.stats.ProductStatisticsStatusRef;
import com.evtavan.xtrip.server.db.storage.model.BaseAssetData;

import java.util.Set;

import javax.persistence.Entity;

import org.hibernate.annotations.Index;

/**
 * Persistent row of a ProductStatisticsStatusRef.
 */
@Entity
public class ProductStatisticsStatusData extends BaseAssetData<ProductStatisticsStatusRef> {

    /**
     * The named index serves queries that filter on the status id.
     */
    @Index(name = "ProductStatisticsStatusData_id")
    private byte id;

    private String caption;

    /**
     * An empty preferredProperties set means every property; the others stay at the asset's
     * defaults.
     */
    @Override
    public ProductStatisticsStatusRef toAsset(Set<String> preferredProperties) {
        ProductStatisticsStatusRef result = new ProductStatisticsStatusRef(getUid());
        // With a set of {"id"}, the asset gets the id, and the caption check below fails, leaving
        // the caption at its default.
        if (preferredProperties.isEmpty()
                || preferredProperties.contains(ProductStatisticsStatusRef.Property.id.name())) {
            result.setId(id);
        }
        if (preferredProperties.isEmpty()
                || preferredProperties.contains(ProductStatisticsStatusRef.Property.caption.name())) {
            result.setCaption(caption);
        }
        return result;
    }

    @Override
    public void fromAsset(ProductStatisticsStatusRef asset) {
        // Copies every field, whatever later toAsset calls request.
        setUid(asset.getUid());
        id = asset.getId();
        caption = asset.getCaption();
    }
}
