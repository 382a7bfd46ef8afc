/*
 * Stores one record of a remote operation as a persistable asset. The record holds the REST method
 * and login, the PCC, agent sign, action name, date, two failure flags and an exception name. Each
 * field has a plain getter and setter. The Property enum names are used as XML element names by
 * both readXMLElement and writeXMLElements, so renaming a constant changes the stored format and
 * stops older data from being read into that field. copyFrom copies all ten fields from another
 * SendRedAppCounter.
 */
package com.evtavan.xtrip.server.web.rest.redapp.assets;

import com.evtavan.xtrip.common.model.BaseAsset;
import com.evtavan.xtrip.common.xml.XSHelper;

import java.util.Date;
import java.util.Map;

import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

public class SendRedAppCounter extends BaseAsset {

    /**
     * Each constant names one field and its XML element. Reading and writing look names up through
     * name(), so a constant and its field must stay paired.
     */
    public enum Property {
        operationAppUid,
        restMethod,
        restLogin,
        sabrePcc,
        sabreAgentSign,
        sabreAction,
        sabreDate,
        failed,
        soapFault,
        exceptionName
    }

    private String operationAppUid;

    private String restMethod;

    private String restLogin;

    private String sabrePcc;

    private String sabreAgentSign;

    private String sabreAction;

    /**
     * The setter and copyFrom store the given Date object itself, so two counters copied from one
     * another share one Date instance.
     */
    private Date sabreDate;

    /**
     * failed and soapFault are separate flags with no link enforced between them, and both default
     * to false.
     */
    private boolean failed;

    private boolean soapFault;

    /**
     * exceptionName is stored as free text and is not checked against any class.
     */
    private String exceptionName;

    public SendRedAppCounter() {
    }

    public SendRedAppCounter(String uid) {
        super(uid);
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

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    @Override
    protected boolean readXMLElement(XMLStreamReader reader) throws Exception {
        String tagName = reader.getName().getLocalPart();
        if (Property.operationAppUid.name().equals(tagName)) {
            operationAppUid = XSHelper.readString(reader);
            return true;
        } else if (Property.restMethod.name().equals(tagName)) {
            restMethod = XSHelper.readString(reader);
            return true;
        } else if (Property.restLogin.name().equals(tagName)) {
            restLogin = XSHelper.readString(reader);
            return true;
        } else if (Property.sabrePcc.name().equals(tagName)) {
            sabrePcc = XSHelper.readString(reader);
            return true;
        } else if (Property.sabreAgentSign.name().equals(tagName)) {
            sabreAgentSign = XSHelper.readString(reader);
            return true;
        } else if (Property.sabreAction.name().equals(tagName)) {
            sabreAction = XSHelper.readString(reader);
            return true;
        } else if (Property.sabreDate.name().equals(tagName)) {
            sabreDate = XSHelper.readDate(reader);
            return true;
        } else if (Property.failed.name().equals(tagName)) {
            // A missing or unreadable value reads as false, the same as the field's default.
            failed = XSHelper.readBoolean(reader, false);
            return true;
        } else if (Property.soapFault.name().equals(tagName)) {
            soapFault = XSHelper.readBoolean(reader, false);
            return true;
        } else if (Property.exceptionName.name().equals(tagName)) {
            exceptionName = XSHelper.readString(reader);
            return true;
        }
        return false;
    }

    @Override
    protected void writeXMLElements(XMLStreamWriter writer) throws Exception {
        XSHelper.writeString(writer, Property.operationAppUid.name(), operationAppUid);
        XSHelper.writeString(writer, Property.restMethod.name(), restMethod);
        XSHelper.writeString(writer, Property.restLogin.name(), restLogin);
        XSHelper.writeString(writer, Property.sabrePcc.name(), sabrePcc);
        XSHelper.writeString(writer, Property.sabreAgentSign.name(), sabreAgentSign);
        XSHelper.writeString(writer, Property.sabreAction.name(), sabreAction);
        // The date goes through the helper's date format, and readDate must read the same format
        // back.
        XSHelper.writeDate(writer, Property.sabreDate.name(), sabreDate);
        XSHelper.writeBoolean(writer, Property.failed.name(), failed);
        XSHelper.writeBoolean(writer, Property.soapFault.name(), soapFault);
        XSHelper.writeString(writer, Property.exceptionName.name(), exceptionName);
    }

    @Override
    protected void copyFrom(BaseAsset sourceAsset, boolean newUids, Map<String, String> uids) throws Exception {
        // A source of another class leaves this counter unchanged.
        if (!(sourceAsset instanceof SendRedAppCounter))
            return;
        SendRedAppCounter source = (SendRedAppCounter) sourceAsset;
        // Each field is copied through its setter, so any logic later added to a setter also runs
        // during a copy.
        setOperationAppUid(source.getOperationAppUid());
        setRestMethod(source.getRestMethod());
        setRestLogin(source.getRestLogin());
        setSabrePcc(source.getSabrePcc());
        setSabreAgentSign(source.getSabreAgentSign());
        setSabreAction(source.getSabreAction());
        setSabreDate(source.getSabreDate());
        setFailed(source.isFailed());
        setSoapFault(source.isSoapFault());
        setExceptionName(source.getExceptionName());
    }
}
