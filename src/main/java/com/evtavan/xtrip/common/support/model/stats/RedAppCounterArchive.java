/*
 * Archive row of RedApp usage with the fields of RedAppCounter except operationAppUid; count holds
 * the summed count. The Property constants name all twelve fields in declaration order, and each
 * field has a plain getter and setter.
 */
package com.evtavan.xtrip.common.support.model.stats;

import com.evtavan.xtrip.common.model.BaseAsset;

import java.util.Date;

/**
 * Archived RedApp counters: the sum of the counters of one day with the same licence,
 * application, call and outcome.
 */
public class RedAppCounterArchive extends BaseAsset {

    /**
     * The same constants as RedAppCounter.Property, minus operationAppUid.
     */
    public enum Property {
        licenseUid,
        appId,
        restMethod,
        restLogin,
        sabrePcc,
        sabreAgentSign,
        sabreAction,
        sabreDate,
        failed,
        soapFault,
        exceptionName,
        count
    }

    private String licenseUid;
    private String appId;
    /**
     * With no operationAppUid field, counters that differ only in that value cannot be told apart
     * once archived.
     */
    private String restMethod;
    private String restLogin;
    private String sabrePcc;
    private String sabreAgentSign;
    private String sabreAction;
    /**
     * Holds a full instant; nothing here clears the time of day, so one row per day depends on the
     * writer storing one value for each day.
     */
    private Date sabreDate;
    /**
     * failed and soapFault are part of the outcome that rows are grouped by, so a failed call and
     * a successful call never share a row.
     */
    private boolean failed;
    private boolean soapFault;
    private String exceptionName;
    /**
     * Sum of the archived counters' counts, e.g. counters of 2, 5 and 1 give 8.
     */
    private int count;

    /**
     * Leaves the uid to BaseAsset's no-argument constructor; the other constructor passes one in.
     */
    public RedAppCounterArchive() {
    }

    public RedAppCounterArchive(String uid) {
        super(uid);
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
}
