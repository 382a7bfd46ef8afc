/*
 * Converts between a ProductStatistics asset and its persisted entity. fromAsset copies every
 * value of the asset in. toAsset builds a fresh asset from the uid and fills only the requested
 * properties, matching each by its Property enum constant's name. The row holds the issue date,
 * the licence, product type, GDS, status, action source and subagency ids, and a flag for changes
 * after the freeze date.
 */
package com.evtavan.xtrip.server.support.model.stats;

import com.evtavan.xtrip.common.support.model.stats.ProductStatistics;
import com.evtavan.xtrip.server.db.storage.model.BaseAssetData;

import java.util.Date;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Index;

/**
 * Persistent row of one ProductStatistics asset; the report filters on the issue date and the
 * licence, so those columns are indexed.
 */
@Entity
public class ProductStatisticsData extends BaseAssetData<ProductStatistics> {

    /**
     * TIMESTAMP keeps the time of day along with the date, so filters on the issue date compare
     * full instants.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Index(name = "ProductStatisticsData_issueDate")
    private Date issueDate;

    @Index(name = "ProductStatisticsData_licenseId")
    private int licenseId;

    private byte productTypeId;

    private byte gdsId;

    /**
     * The boxed types let statusId, actionSourceId and subagencyId be null when the asset has no
     * value, while the primitive fields always hold a number, zero by default.
     */
    private Byte statusId;

    private Byte actionSourceId;

    private Integer subagencyId;

    private boolean modifiedAfterFreezeDate;

    /**
     * An empty preferredProperties set means every property; the others stay at the asset's
     * defaults.
     */
    @Override
    public ProductStatistics toAsset(Set<String> preferredProperties) {
        ProductStatistics result = new ProductStatistics(getUid());
        // With a set of {"issueDate", "gdsId"}, only those two checks pass, and licenseId and the
        // rest stay at the asset's defaults; a null set throws at the first isEmpty.
        if (preferredProperties.isEmpty()
                || preferredProperties.contains(ProductStatistics.Property.issueDate.name())) {
            result.setIssueDate(issueDate);
        }
        if (preferredProperties.isEmpty()
                || preferredProperties.contains(ProductStatistics.Property.licenseId.name())) {
            result.setLicenseId(licenseId);
        }
        if (preferredProperties.isEmpty()
                || preferredProperties.contains(ProductStatistics.Property.productTypeId.name())) {
            result.setProductTypeId(productTypeId);
        }
        if (preferredProperties.isEmpty()
                || preferredProperties.contains(ProductStatistics.Property.gdsId.name())) {
            result.setGdsId(gdsId);
        }
        if (preferredProperties.isEmpty()
                || preferredProperties.contains(ProductStatistics.Property.statusId.name())) {
            result.setStatusId(statusId);
        }
        if (preferredProperties.isEmpty()
                || preferredProperties.contains(ProductStatistics.Property.actionSourceId.name())) {
            result.setActionSourceId(actionSourceId);
        }
        if (preferredProperties.isEmpty()
                || preferredProperties.contains(ProductStatistics.Property.subagencyId.name())) {
            result.setSubagencyId(subagencyId);
        }
        if (preferredProperties.isEmpty()
                || preferredProperties.contains(ProductStatistics.Property.modifiedAfterFreezeDate.name())) {
            result.setModifiedAfterFreezeDate(modifiedAfterFreezeDate);
        }
        return result;
    }

    @Override
    public void fromAsset(ProductStatistics asset) {
        // All eight fields and the uid are copied regardless of which properties a later toAsset
        // asks for, so the stored row is complete.
        setUid(asset.getUid());
        issueDate = asset.getIssueDate();
        licenseId = asset.getLicenseId();
        productTypeId = asset.getProductTypeId();
        gdsId = asset.getGdsId();
        statusId = asset.getStatusId();
        actionSourceId = asset.getActionSourceId();
        subagencyId = asset.getSubagencyId();
        modifiedAfterFreezeDate = asset.isModifiedAfterFreezeDate();
    }
}
