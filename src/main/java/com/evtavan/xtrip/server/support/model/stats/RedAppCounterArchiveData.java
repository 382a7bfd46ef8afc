/*
 * JPA entity holding one archived RedApp counter row. It stores a call count together with the
 * licence, app, REST method and login, PCC, agent sign, action, date and failure details it
 * belongs to. fromAsset fills every column from the shared RedAppCounterArchive. toAsset builds
 * one back, copying only the requested properties unless the request set is empty. Every column
 * except count carries a named Hibernate index for filtering.
 */
package com.evtavan.xtrip.server.support.model.stats;

import com.evtavan.xtrip.common.support.model.stats.RedAppCounterArchive;
import com.evtavan.xtrip.common.util.MiscUtil;
import com.evtavan.xtrip.server.db.storage.model.BaseAssetData;

import java.util.Date;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Index;

@Entity
public class RedAppCounterArchiveData extends BaseAssetData<RedAppCounterArchive> {

    /**
     * Stored with both date and time, and indexed so rows can be selected by modification time.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Index(name = "RedAppCounterArchiveData_modified")
    private Date modified;
    @Index(name = "RedAppCounterArchiveData_licenseUid")
    private String licenseUid;
    @Index(name = "RedAppCounterArchiveData_appId")
    private String appId;
    @Index(name = "RedAppCounterArchiveData_restMethod")
    private String restMethod;
    @Index(name = "RedAppCounterArchiveData_restLogin")
    private String restLogin;
    @Index(name = "RedAppCounterArchiveData_sabrePcc")
    private String sabrePcc;
    @Index(name = "RedAppCounterArchiveData_sabreAgentSign")
    private String sabreAgentSign;
    @Index(name = "RedAppCounterArchiveData_sabreAction")
    private String sabreAction;
    @Index(name = "RedAppCounterArchiveData_sabreDate")
    private Date sabreDate;
    /**
     * Records whether the counted calls failed at all. soapFault marks a SOAP fault specifically,
     * and exceptionName holds a name string.
     */
    @Index(name = "RedAppCounterArchiveData_failed")
    private boolean failed;
    @Index(name = "RedAppCounterArchiveData_soapFault")
    private boolean soapFault;
    @Index(name = "RedAppCounterArchiveData_exceptionName")
    private String exceptionName;
    /**
     * The tallied number of calls for this combination of key columns; it is the only unindexed
     * column and, as a primitive int, cannot be null and defaults to 0.
     */
    private int count;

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
     * The uid is always copied. modified is also always copied, through MiscUtil.cloneDate,
     * whatever properties are requested. Each other field is copied only when preferredProperties
     * is empty or contains that field's RedAppCounterArchive property name. For example, the set
     * {"appId","count"} yields an asset with uid, modified, appId and count filled in; the other
     * fields are left as the new RedAppCounterArchive holds them. An empty set copies everything,
     * and a null set throws at isEmpty.
     */
    @Override
    public RedAppCounterArchive toAsset(Set<String> preferredProperties) {
        RedAppCounterArchive result = new RedAppCounterArchive(getUid());
        result.setModified(MiscUtil.cloneDate(modified));
        if (preferredProperties.isEmpty() || preferredProperties.contains(RedAppCounterArchive.Property.licenseUid.name())) {
            result.setLicenseUid(licenseUid);
        }
        if (preferredProperties.isEmpty() || preferredProperties.contains(RedAppCounterArchive.Property.appId.name())) {
            result.setAppId(appId);
        }
        if (preferredProperties.isEmpty() || preferredProperties.contains(RedAppCounterArchive.Property.restMethod.name())) {
            result.setRestMethod(restMethod);
        }
        if (preferredProperties.isEmpty() || preferredProperties.contains(RedAppCounterArchive.Property.restLogin.name())) {
            result.setRestLogin(restLogin);
        }
        if (preferredProperties.isEmpty() || preferredProperties.contains(RedAppCounterArchive.Property.sabrePcc.name())) {
            result.setSabrePcc(sabrePcc);
        }
        if (preferredProperties.isEmpty() || preferredProperties.contains(RedAppCounterArchive.Property.sabreAgentSign.name())) {
            result.setSabreAgentSign(sabreAgentSign);
        }
        if (preferredProperties.isEmpty() || preferredProperties.contains(RedAppCounterArchive.Property.sabreAction.name())) {
            result.setSabreAction(sabreAction);
        }
        if (preferredProperties.isEmpty() || preferredProperties.contains(RedAppCounterArchive.Property.sabreDate.name())) {
            result.setSabreDate(sabreDate);
        }
        if (preferredProperties.isEmpty() || preferredProperties.contains(RedAppCounterArchive.Property.failed.name())) {
            result.setFailed(failed);
        }
        if (preferredProperties.isEmpty() || preferredProperties.contains(RedAppCounterArchive.Property.soapFault.name())) {
            result.setSoapFault(soapFault);
        }
        if (preferredProperties.isEmpty() || preferredProperties.contains(RedAppCounterArchive.Property.exceptionName.name())) {
            result.setExceptionName(exceptionName);
        }
        if (preferredProperties.isEmpty() || preferredProperties.contains(RedAppCounterArchive.Property.count.name())) {
            result.setCount(count);
        }
        return result;
    }

    /**
     * Copies every field unconditionally, including the uid, so each column is overwritten by the
     * asset's value, nulls included. No property filter applies in this direction.
     */
    @Override
    public void fromAsset(RedAppCounterArchive asset) {
        setUid(asset.getUid());
        setModified(asset.getModified());
        setLicenseUid(asset.getLicenseUid());
        setAppId(asset.getAppId());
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
