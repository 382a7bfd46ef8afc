/*
 * Converts between a ProductStatisticsAgencyRef asset and its persisted entity, which keeps the
 * inherited uid, an int id and a caption. fromAsset copies all three values in. toAsset builds a
 * fresh asset from the uid and copies the id and caption only when they are requested.
 */
package com.evtavan.xtrip.server.support.model.stats;

import com.evtavan.xtrip.common.support.model.stats.ProductStatisticsAgencyRef;
import com.evtavan.xtrip.server.db.storage.model.BaseAssetData;

import java.util.Set;

import javax.persistence.Entity;

import org.hibernate.annotations.Index;

/**
 * Persistent row of a ProductStatisticsAgencyRef.
 */
@Entity
public class ProductStatisticsAgencyRefData extends BaseAssetData<ProductStatisticsAgencyRef> {

    /**
     * The named index serves queries that filter on the agency id.
     */
    @Index(name = "ProductStatisticsAgencyRefData_id")
    private int id;

    private String caption;

    /**
     * An empty preferredProperties set means every property; the others stay at the asset's
     * defaults.
     */
    @Override
    public ProductStatisticsAgencyRef toAsset(Set<String> preferredProperties) {
        ProductStatisticsAgencyRef result = new ProductStatisticsAgencyRef(getUid());
        // With a set of {"caption"}, this check fails and the next one passes, so the asset gets
        // the caption while its id stays at the default.
        if (preferredProperties.isEmpty()
                || preferredProperties.contains(ProductStatisticsAgencyRef.Property.id.name())) {
            result.setId(id);
        }
        if (preferredProperties.isEmpty()
                || preferredProperties.contains(ProductStatisticsAgencyRef.Property.caption.name())) {
            result.setCaption(caption);
        }
        return result;
    }

    @Override
    public void fromAsset(ProductStatisticsAgencyRef asset) {
        // Every field is copied whatever a later toAsset asks for, so the row keeps all values.
        setUid(asset.getUid());
        id = asset.getId();
        caption = asset.getCaption();
    }
}
