/*
 * Holds the searchable columns of a MOM licence card: its identity (app id, key and name), state
 * flags, creation and update timestamps, and the options the licence grants. Each setter stores
 * its value and then hands it to aggregate from BaseIndexData. A value therefore reaches the
 * aggregator only when it is written through the setter, not when the field is assigned directly.
 */
package com.evtavan.xtrip.common.support.model.licence2;

import com.evtavan.xtrip.server.db.storage.model.BaseIndexData;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Index;

/**
 * Persistent index row of a MOM licence card. Every setter also passes its value to the
 * aggregator, if one is set.
 */
@Entity
public class MomLicenceCardIndexData extends BaseIndexData<MomLicenceCard, MomLicenceCardIndex> {

    /**
     * Hibernate creates a database index with this name on the column, for fast lookups by app id.
     */
    @Index(name = "MomLicenceCardIndexData_appId")
    private String appId;

    /**
     * Named database index on the column, for lookups by licence key.
     */
    @Index(name = "MomLicenceCardIndexData_licenceKey")
    private String licenceKey;

    private boolean ipRestrictions;

    private boolean macRestrictions;

    private boolean active;

    private String name;

    /**
     * Stored as a full timestamp, date and time together, not as a date alone.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateOfCreation;

    @Temporal(TemporalType.TIMESTAMP)
    private Date dateOfLastUpdating;

    /**
     * The columns from here to collectTechnicalFeeBeginDate repeat MomLicenceCard.Configuration
     * field for field, in the same order and with the same names and types, so searches can filter
     * on the options a licence grants.
     */
    private boolean ibeEnabled;

    private String regionalVariation;

    private boolean onlineGdsEnabled;

    private boolean restrictedStorage;

    private boolean showTuiReports;

    private boolean travelPolicyAuthEnabled;

    private boolean collectTechnicalFee;

    @Temporal(TemporalType.TIMESTAMP)
    private Date collectTechnicalFeeBeginDate;

    /**
     * This flag has no matching field in MomLicenceCard or in its Configuration.
     */
    private boolean offlineLicence;

    /**
     * Every setter follows the same pattern, assign and then aggregate. A new column needs a
     * setter that does both steps, or its value never reaches the aggregator.
     */
    public void setAppId(String appId) {
        this.appId = appId;
        aggregate(appId);
    }

    public void setLicenceKey(String licenceKey) {
        this.licenceKey = licenceKey;
        aggregate(licenceKey);
    }

    public void setIpRestrictions(boolean ipRestrictions) {
        this.ipRestrictions = ipRestrictions;
        aggregate(ipRestrictions);
    }

    public void setMacRestrictions(boolean macRestrictions) {
        this.macRestrictions = macRestrictions;
        aggregate(macRestrictions);
    }

    public void setActive(boolean active) {
        this.active = active;
        aggregate(active);
    }

    public void setName(String name) {
        this.name = name;
        aggregate(name);
    }

    /**
     * Null dates are neither checked nor replaced; they are stored and aggregated exactly as
     * given.
     */
    public void setDateOfCreation(Date dateOfCreation) {
        this.dateOfCreation = dateOfCreation;
        aggregate(dateOfCreation);
    }

    public void setDateOfLastUpdating(Date dateOfLastUpdating) {
        this.dateOfLastUpdating = dateOfLastUpdating;
        aggregate(dateOfLastUpdating);
    }

    public void setIbeEnabled(boolean ibeEnabled) {
        this.ibeEnabled = ibeEnabled;
        aggregate(ibeEnabled);
    }

    public void setRegionalVariation(String regionalVariation) {
        this.regionalVariation = regionalVariation;
        aggregate(regionalVariation);
    }

    public void setOnlineGdsEnabled(boolean onlineGdsEnabled) {
        this.onlineGdsEnabled = onlineGdsEnabled;
        aggregate(onlineGdsEnabled);
    }

    public void setRestrictedStorage(boolean restrictedStorage) {
        this.restrictedStorage = restrictedStorage;
        aggregate(restrictedStorage);
    }

    public void setShowTuiReports(boolean showTuiReports) {
        this.showTuiReports = showTuiReports;
        aggregate(showTuiReports);
    }

    public void setTravelPolicyAuthEnabled(boolean travelPolicyAuthEnabled) {
        this.travelPolicyAuthEnabled = travelPolicyAuthEnabled;
        aggregate(travelPolicyAuthEnabled);
    }

    public void setCollectTechnicalFee(boolean collectTechnicalFee) {
        this.collectTechnicalFee = collectTechnicalFee;
        aggregate(collectTechnicalFee);
    }

    public void setCollectTechnicalFeeBeginDate(Date collectTechnicalFeeBeginDate) {
        this.collectTechnicalFeeBeginDate = collectTechnicalFeeBeginDate;
        aggregate(collectTechnicalFeeBeginDate);
    }

    public void setOfflineLicence(boolean offlineLicence) {
        this.offlineLicence = offlineLicence;
        aggregate(offlineLicence);
    }
}
