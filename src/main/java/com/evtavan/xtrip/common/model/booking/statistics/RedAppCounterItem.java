/*
 * Carries one RedApp REST call: the REST method and login, the Sabre PCC, agent sign and action
 * used, when it happened, and how it ended. The uid is fixed at construction, random from the
 * no-argument constructor or given to the other one; every other field is a plain mutable
 * property. Items travel in a SendRedAppCounterDataRequest.
 */
package com.evtavan.xtrip.common.model.booking.statistics;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

/**
 * One recorded call of a RedApp REST method and the Sabre action it made, as sent to the licence
 * server. The uid identifies the call; a new item gets a random one.
 */
public class RedAppCounterItem implements Serializable {

    /**
     * Kept fixed so serialized items stay readable when fields are only added; a changed id makes
     * items serialized before unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Final with no setter: an item keeps the uid that identifies its call for its whole life.
     */
    private final String uid;

    private String restMethod;

    private String restLogin;

    private String sabrePcc;

    private String sabreAgentSign;

    private String sabreAction;

    private Date sabreDate;

    private boolean failed;

    /**
     * Set independently of failed and exceptionName; the class ties none of these three together.
     */
    private boolean soapFault;

    private String exceptionName;

    public RedAppCounterItem() {
        // Each call draws a new random uid, so an item rebuilt this way will not match an earlier
        // one; the uid constructor keeps the identity.
        this(UUID.randomUUID().toString());
    }

    public RedAppCounterItem(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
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
}
