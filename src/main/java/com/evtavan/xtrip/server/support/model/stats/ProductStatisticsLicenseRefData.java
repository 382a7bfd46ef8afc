/*
 * Converts between a ProductStatisticsLicenseRef asset and its persisted entity, which keeps the
 * inherited uid and an int id. fromAsset copies both values in. toAsset builds a fresh asset from
 * the uid and copies the id only when it is requested.
 */
package com.evtavan.xtrip.server.support.model.stats;

import com.evtavan.xtrip.common.support.model.stats.ProductStatisticsLicenseRef;
import com.evtavan.xtrip.server.db.storage.model.BaseAssetData;

import java.util.Set;

import javax.persistence.Entity;

import org.hibernate.annotations.Index;

/**
 * Persistent row of a ProductStatisticsLicenseRef.
 */
@Entity
public class ProductStatisticsLicenseRefData extends BaseAssetData<ProductStatisticsLicenseRef> {

    /**
     * The named index serves queries that filter on the licence id.
     */
    @Index(name = "ProductStatisticsLicenseRefData_id")
    private int id;

    /**
     * An empty preferredProperties set means every property; the others stay at the asset's
     * defaults.
     */
    @Override
    public ProductStatisticsLicenseRef toAsset(Set<String> preferredProperties) {
        ProductStatisticsLicenseRef result = new ProductStatisticsLicenseRef(getUid());
        // A null set throws at isEmpty, and a set without "id" leaves the id at its default.
        if (preferredProperties.isEmpty()
                || preferredProperties.contains(ProductStatisticsLicenseRef.Property.id.name())) {
            result.setId(id);
        }
        return result;
    }

    @Override
    public void fromAsset(ProductStatisticsLicenseRef asset) {
        setUid(asset.getUid());
        id = asset.getId();
    }
}
