/*
 * Persists RedAppCounter assets as a JPA entity and converts between the stored row and the asset.
 * Every field declared here except count carries a named Hibernate index. fromAsset fills every
 * field of the entity, uid included, from an asset. toAsset builds a new asset from the entity: it
 * always copies uid and modified, and copies each of the other thirteen properties only when the
 * caller asked for it or asked for nothing. The getters and setters are plain field access with no
 * checks, so null strings and dates pass through unchanged.
 */
package com.evtavan.xtrip.server.support.model.stats;

import com.evtavan.xtrip.common.support.model.stats.RedAppCounter;
import com.evtavan.xtrip.common.util.MiscUtil;
import com.evtavan.xtrip.server.db.storage.model.BaseAssetData;

import java.util.Date;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Index;

/**
 * Mapped as an entity; the uid that toAsset and fromAsset read and write goes through getUid and
 * setUid inherited from BaseAssetData.
 */
@Entity
public class RedAppCounterData extends BaseAssetData<RedAppCounter> {

    /**
     * Stored with both date and time; toAsset passes it through MiscUtil.cloneDate before handing
     * it to the asset, while sabreDate is handed over as is.
     */
    @Temporal(value = TemporalType.TIMESTAMP)
    @Index(name = "RedAppCounterData_modified")
    private Date modified;

    @Index(name = "RedAppCounterData_licenseUid")
    private String licenseUid;

    @Index(name = "RedAppCounterData_appId")
    private String appId;

    @Index(name = "RedAppCounterData_operationAppUid")
    private String operationAppUid;

    @Index(name = "RedAppCounterData_restMethod")
    private String restMethod;

    @Index(name = "RedAppCounterData_restLogin")
    private String restLogin;

    @Index(name = "RedAppCounterData_sabrePcc")
    private String sabrePcc;

    @Index(name = "RedAppCounterData_sabreAgentSign")
    private String sabreAgentSign;

    @Index(name = "RedAppCounterData_sabreAction")
    private String sabreAction;

    @Index(name = "RedAppCounterData_sabreDate")
    private Date sabreDate;

    /**
     * failed and soapFault are primitives, so a new entity holds false for both until they are
     * set, and fromAsset reads them through isFailed and isSoapFault.
     */
    @Index(name = "RedAppCounterData_failed")
    private boolean failed;

    @Index(name = "RedAppCounterData_soapFault")
    private boolean soapFault;

    @Index(name = "RedAppCounterData_exceptionName")
    private String exceptionName;

    /**
     * The only field here without an index; toAsset still filters it like the others, under the
     * property name count.
     */
    private int count;

    public RedAppCounterData() {
    }

    public Date getModified() {
        return modified;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public String getLicenseUid() {
        return licenseUid;
    }

    public void setLicenseUid(String licenseUid) {
        this.licenseUid = licenseUid;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOperationAppUid() {
        return operationAppUid;
    }

    public void setOperationAppUid(String operationAppUid) {
        this.operationAppUid = operationAppUid;
    }

    public String getRestMethod() {
        return restMethod;
    }

    public void setRestMethod(String restMethod) {
        this.restMethod = restMethod;
    }

    public String getRestLogin() {
        return restLogin;
    }

    public void setRestLogin(String restLogin) {
        this.restLogin = restLogin;
    }

    public String getSabrePcc() {
        return sabrePcc;
    }

    public void setSabrePcc(String sabrePcc) {
        this.sabrePcc = sabrePcc;
    }

    public String getSabreAgentSign() {
        return sabreAgentSign;
    }

    public void setSabreAgentSign(String sabreAgentSign) {
        this.sabreAgentSign = sabreAgentSign;
    }

    public String getSabreAction() {
        return sabreAction;
    }

    public void setSabreAction(String sabreAction) {
        this.sabreAction = sabreAction;
    }

    public Date getSabreDate() {
        return sabreDate;
    }

    public void setSabreDate(Date sabreDate) {
        this.sabreDate = sabreDate;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public boolean isSoapFault() {
        return soapFault;
    }

    public void setSoapFault(boolean soapFault) {
        this.soapFault = soapFault;
    }

    public String getExceptionName() {
        return exceptionName;
    }

    public void setExceptionName(String exceptionName) {
        this.exceptionName = exceptionName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * preferredProperties works as a whitelist of RedAppCounter.Property names: an empty set means
     * all properties, otherwise each field is copied only if its name is in the set. For example,
     * with the set {appId, count} the result carries uid, modified, appId and count, and every
     * other property keeps whatever the RedAppCounter(uid) constructor leaves it with. The set
     * must not be null, since isEmpty is called on it for each property.
     */
    @Override
    public RedAppCounter toAsset(Set<String> preferredProperties) {
        RedAppCounter result = new RedAppCounter(getUid());
        // modified sits outside the filter and is set on every result, even when
        // preferredProperties names only other properties.
        result.setModified(MiscUtil.cloneDate(modified));
        if (preferredProperties.isEmpty()
                || preferredProperties.contains(RedAppCounter.Property.licenseUid.name())) {
            result.setLicenseUid(licenseUid);
        }
        if (preferredProperties.isEmpty()
                || preferredProperties.contains(RedAppCounter.Property.appId.name())) {
            result.setAppId(appId);
        }
        if (preferredProperties.isEmpty()
                || preferredProperties.contains(RedAppCounter.Property.operationAppUid.name())) {
            result.setOperationAppUid(operationAppUid);
        }
        if (preferredProperties.isEmpty()
                || preferredProperties.contains(RedAppCounter.Property.restMethod.name())) {
            result.setRestMethod(restMethod);
        }
        if (preferredProperties.isEmpty()
                || preferredProperties.contains(RedAppCounter.Property.restLogin.name())) {
            result.setRestLogin(restLogin);
        }
        if (preferredProperties.isEmpty()
                || preferredProperties.contains(RedAppCounter.Property.sabrePcc.name())) {
            result.setSabrePcc(sabrePcc);
        }
        if (preferredProperties.isEmpty()
                || preferredProperties.contains(RedAppCounter.Property.sabreAgentSign.name())) {
            result.setSabreAgentSign(sabreAgentSign);
        }
        if (preferredProperties.isEmpty()
                || preferredProperties.contains(RedAppCounter.Property.sabreAction.name())) {
            result.setSabreAction(sabreAction);
        }
        if (preferredProperties.isEmpty()
                || preferredProperties.contains(RedAppCounter.Property.sabreDate.name())) {
            result.setSabreDate(sabreDate);
        }
        if (preferredProperties.isEmpty()
                || preferredProperties.contains(RedAppCounter.Property.failed.name())) {
            result.setFailed(failed);
        }
        if (preferredProperties.isEmpty()
                || preferredProperties.contains(RedAppCounter.Property.soapFault.name())) {
            result.setSoapFault(soapFault);
        }
        if (preferredProperties.isEmpty()
                || preferredProperties.contains(RedAppCounter.Property.exceptionName.name())) {
            result.setExceptionName(exceptionName);
        }
        if (preferredProperties.isEmpty()
                || preferredProperties.contains(RedAppCounter.Property.count.name())) {
            result.setCount(count);
        }
        return result;
    }

    /**
     * Copies all fields from the asset with no property filter, so it mirrors toAsset called with
     * an empty set; the asset must not be null.
     */
    @Override
    public void fromAsset(RedAppCounter asset) {
        // The entity takes the asset's uid, so after this call it carries the same uid as the
        // asset it was filled from.
        setUid(asset.getUid());
        setModified(asset.getModified());
        setLicenseUid(asset.getLicenseUid());
        setAppId(asset.getAppId());
        setOperationAppUid(asset.getOperationAppUid());
        setRestMethod(asset.getRestMethod());
        setRestLogin(asset.getRestLogin());
        setSabrePcc(asset.getSabrePcc());
        setSabreAgentSign(asset.getSabreAgentSign());
        setSabreAction(asset.getSabreAction());
        setSabreDate(asset.getSabreDate());
        setFailed(asset.isFailed());
        setSoapFault(asset.isSoapFault());
        setExceptionName(asset.getExceptionName());
        setCount(asset.getCount());
    }
}
