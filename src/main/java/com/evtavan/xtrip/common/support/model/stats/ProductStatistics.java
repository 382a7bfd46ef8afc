/*
 * One compact sales statistics row in which each dimension is a numeric id matching the id of the
 * corresponding ProductStatistics*Ref asset, not a code or caption. The Property constants repeat
 * the eight field names one for one, and each field has a plain getter and setter with no checks.
 */
package com.evtavan.xtrip.common.support.model.stats;

import com.evtavan.xtrip.common.model.BaseAsset;

import java.util.Date;

/**
 * One sold product of a licensed installation, for the sales statistics. The ids point at the
 * ProductStatistics*Ref assets; status, action source and subagency may be absent (null).
 */
public class ProductStatistics extends BaseAsset {

    public enum Property {
        issueDate,
        licenseId,
        productTypeId,
        gdsId,
        statusId,
        actionSourceId,
        subagencyId,
        modifiedAfterFreezeDate
    }

    private Date issueDate;
    private int licenseId;
    /**
     * A byte id ranges from -128 to 127, the same type as the id of
     * ProductStatisticsProductTypeRef and ProductStatisticsGdsRef.
     */
    private byte productTypeId;
    private byte gdsId;
    /**
     * Boxed, so null can mean that no status or action source is set; unboxing the getter's result
     * without a null check throws NullPointerException.
     */
    private Byte statusId;
    private Byte actionSourceId;
    /**
     * A nullable Integer for ProductStatisticsAgencyRef's int id.
     */
    private Integer subagencyId;
    private boolean modifiedAfterFreezeDate;

    /**
     * There is no no-argument constructor, so each row is created with its uid.
     */
    public ProductStatistics(String uid) {
        super(uid);
    }

    public Date getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(Date issueDate) {
        this.issueDate = issueDate;
    }

    public int getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(int licenseId) {
        this.licenseId = licenseId;
    }

    public byte getProductTypeId() {
        return productTypeId;
    }

    public void setProductTypeId(byte productTypeId) {
        this.productTypeId = productTypeId;
    }

    public byte getGdsId() {
        return gdsId;
    }

    public void setGdsId(byte gdsId) {
        this.gdsId = gdsId;
    }

    public Byte getStatusId() {
        return statusId;
    }

    public void setStatusId(Byte statusId) {
        this.statusId = statusId;
    }

    public Byte getActionSourceId() {
        return actionSourceId;
    }

    public void setActionSourceId(Byte actionSourceId) {
        this.actionSourceId = actionSourceId;
    }

    public Integer getSubagencyId() {
        return subagencyId;
    }

    public void setSubagencyId(Integer subagencyId) {
        this.subagencyId = subagencyId;
    }

    public boolean isModifiedAfterFreezeDate() {
        return modifiedAfterFreezeDate;
    }

    public void setModifiedAfterFreezeDate(boolean modifiedAfterFreezeDate) {
        this.modifiedAfterFreezeDate = modifiedAfterFreezeDate;
    }
}
