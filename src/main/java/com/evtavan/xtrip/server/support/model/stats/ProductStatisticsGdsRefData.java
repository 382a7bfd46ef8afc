/*
 * Converts between a ProductStatisticsGdsRef asset and its persisted entity, which keeps the
 * inherited uid, a one-byte id and a caption. fromAsset copies all of them in. toAsset builds a
 * fresh asset from the uid and copies the id and caption only when they are requested.
 */
package com.evtavan.xtrip.server.support.model.stats;

import com.evtavan.xtrip.common.support.model.stats.ProductStatisticsGdsRef;
import com.evtavan.xtrip.server.db.storage.model.BaseAssetData;

import java.util.Set;

import javax.persistence.Entity;

import org.hibernate.annotations.Index;

/**
 * Persistent row of a ProductStatisticsGdsRef.
 */
@Entity
public class ProductStatisticsGdsRefData extends BaseAssetData<ProductStatisticsGdsRef> {

    /**
     * The named index serves queries that filter on the GDS id.
     */
    @Index(name = "ProductStatisticsGdsRefData_id")
    private byte id;

    private String caption;

    /**
     * An empty preferredProperties set means every property; the others stay at the asset's
     * defaults.
     */
    @Override
    public ProductStatisticsGdsRef toAsset(Set<String> preferredProperties) {
        ProductStatisticsGdsRef result = new ProductStatisticsGdsRef(getUid());
        // With a set of {"id"}, the asset gets the id, and the caption check below fails, so the
        // caption stays at its default.
        if (preferredProperties.isEmpty()
                || preferredProperties.contains(ProductStatisticsGdsRef.Property.id.name())) {
            result.setId(id);
        }
        if (preferredProperties.isEmpty()
                || preferredProperties.contains(ProductStatisticsGdsRef.Property.caption.name())) {
            result.setCaption(caption);
        }
        return result;
    }

    @Override
    public void fromAsset(ProductStatisticsGdsRef asset) {
        // Copies every field whatever a later toAsset requests.
        setUid(asset.getUid());
        id = asset.getId();
        caption = asset.getCaption();
    }
}
