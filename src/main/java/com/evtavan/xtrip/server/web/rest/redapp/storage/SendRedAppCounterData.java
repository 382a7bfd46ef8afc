/*
 * Hibernate entity holding one SendRedAppCounter record as a flat row of strings, dates and two
 * flags. fromAsset copies every field from the asset into the row. toAsset builds a new asset from
 * the row, always copying uid and modified and copying each other field only when the
 * preferred-property set is empty or names it. Unlike RedAppExtrasAssetData, no column here is
 * marked not-null, so any String or Date field may be stored as null.
 */
package com.evtavan.xtrip.server.web.rest.redapp.storage;

import com.evtavan.xtrip.common.util.MiscUtil;
import com.evtavan.xtrip.server.db.storage.model.BaseAssetData;
import com.evtavan.xtrip.server.web.rest.redapp.assets.SendRedAppCounter;

import java.util.Date;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Index;

@Entity
public class SendRedAppCounterData extends BaseAssetData<SendRedAppCounter> {

    /**
     * This field and operationAppUid are the only indexed columns; the rest carry no index.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Index(name = "SendRedAppCounterData_modified")
    private Date modified;
    @Index(name = "SendRedAppCounterData_operationAppUid")
    private String operationAppUid;

    private String restMethod;
    private String restLogin;

    private String sabrePcc;
    private String sabreAgentSign;

    private String sabreAction;
    private Date sabreDate;

    /**
     * These are primitive, so unlike the String and Date fields they hold false rather than null
     * until set.
     */
    private boolean failed;
    private boolean soapFault;

    private String exceptionName;

    /**
     * Hibernate needs a no-argument constructor to create the entity when it loads rows.
     */
    public SendRedAppCounterData() {
    }

    public Date getModified() {
        return modified;
    }

    public void setModified(Date modified) {
        this.modified = modified;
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

    /**
     * Unlike RedAppExtrasAssetData.toAsset, this declares no checked exception, so callers need
     * not handle one.
     */
    @Override
    public SendRedAppCounter toAsset(Set<String> preferredProperties) {
        // uid and modified are copied whatever is requested, and modified is cloned so the asset
        // and the entity do not share one Date object.
        SendRedAppCounter result = new SendRedAppCounter(getUid());
        result.setModified(MiscUtil.cloneDate(modified));
        // Each block below follows the same rule. An empty preferredProperties set copies the
        // field; otherwise a field is copied only when its Property name is in the set. For
        // example, {"sabrePcc"} yields an asset with only uid, modified and sabrePcc filled.
        if (preferredProperties.isEmpty() || preferredProperties.contains(SendRedAppCounter.Property.operationAppUid.name())) {
            result.setOperationAppUid(operationAppUid);
        }
        if (preferredProperties.isEmpty() || preferredProperties.contains(SendRedAppCounter.Property.restMethod.name())) {
            result.setRestMethod(restMethod);
        }
        if (preferredProperties.isEmpty() || preferredProperties.contains(SendRedAppCounter.Property.restLogin.name())) {
            result.setRestLogin(restLogin);
        }
        if (preferredProperties.isEmpty() || preferredProperties.contains(SendRedAppCounter.Property.sabrePcc.name())) {
            result.setSabrePcc(sabrePcc);
        }
        if (preferredProperties.isEmpty() || preferredProperties.contains(SendRedAppCounter.Property.sabreAgentSign.name())) {
            result.setSabreAgentSign(sabreAgentSign);
        }
        if (preferredProperties.isEmpty() || preferredProperties.contains(SendRedAppCounter.Property.sabreAction.name())) {
            result.setSabreAction(sabreAction);
        }
        // The Date is handed over here as it is, without the cloneDate step used for modified.
        if (preferredProperties.isEmpty() || preferredProperties.contains(SendRedAppCounter.Property.sabreDate.name())) {
            result.setSabreDate(sabreDate);
        }
        if (preferredProperties.isEmpty() || preferredProperties.contains(SendRedAppCounter.Property.failed.name())) {
            result.setFailed(failed);
        }
        if (preferredProperties.isEmpty() || preferredProperties.contains(SendRedAppCounter.Property.soapFault.name())) {
            result.setSoapFault(soapFault);
        }
        if (preferredProperties.isEmpty() || preferredProperties.contains(SendRedAppCounter.Property.exceptionName.name())) {
            result.setExceptionName(exceptionName);
        }
        // Fields that preferredProperties left out keep whatever default value the new asset has.
        return result;
    }

    /**
     * Copies every field with no property filter. A null asset throws NullPointerException at the
     * first getter.
     */
    @Override
    public void fromAsset(SendRedAppCounter asset) {
        setUid(asset.getUid());
        setModified(asset.getModified());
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
    }

}
