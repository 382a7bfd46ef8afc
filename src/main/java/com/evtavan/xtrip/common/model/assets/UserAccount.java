package com.evtavan.xtrip.common.model.assets;

import com.evtavan.xtrip.common.model.BaseAsset;

import java.util.Date;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * A login account. Only digests of the password and of the SSO salt are kept; the salt login compares digests and
 * checks the salt's age against its lifetime.
 */
public class UserAccount extends BaseAsset {

    /**
     * Property names, spelled exactly like the fields.
     */
    public enum Property {
        loginName,
        fullName,
        active,
        activeLastUpdateDate,
        ssoSaltDigest,
        ssoSaltDigestLastUpdateDate,
        notes,
        createDate,
        passwordDigest
    }

    private String loginName;
    private String fullName;
    /**
     * A new account is inactive until it is set active.
     */
    private boolean active;
    /**
     * setActive does not touch this date; callers set it themselves.
     */
    private Date activeLastUpdateDate;
    private String ssoSaltDigest;
    private Date ssoSaltDigestLastUpdateDate;
    private String notes;
    private Date createDate;
    private String passwordDigest;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Date getActiveLastUpdateDate() {
        return activeLastUpdateDate;
    }

    public void setActiveLastUpdateDate(Date activeLastUpdateDate) {
        this.activeLastUpdateDate = activeLastUpdateDate;
    }

    /**
     * Keeps the SHA-256 hex digest of the salt; null clears it.
     */
    public void setSsoSalt(char[] ssoSalt) {
        // The text is hashed unsalted as UTF-8, giving 64 lowercase hex characters.
        // ssoSaltDigestLastUpdateDate is not updated here, and the age check needs it set by the
        // caller.
        this.ssoSaltDigest = ssoSalt == null ? null : DigestUtils.sha256Hex(new String(ssoSalt));
    }

    public String getSsoSaltDigest() {
        return ssoSaltDigest;
    }

    /**
     * Takes an already computed digest and stores it without hashing again, as
     * UserAccountData.toAsset relies on.
     */
    public void setSsoSaltDigest(String ssoSaltDigest) {
        this.ssoSaltDigest = ssoSaltDigest;
    }

    public Date getSsoSaltDigestLastUpdateDate() {
        return ssoSaltDigestLastUpdateDate;
    }

    public void setSsoSaltDigestLastUpdateDate(Date ssoSaltDigestLastUpdateDate) {
        this.ssoSaltDigestLastUpdateDate = ssoSaltDigestLastUpdateDate;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    /**
     * SHA-256 hex digest of the password, compared by the storage login.
     */
    public String getPasswordDigest() {
        return passwordDigest;
    }

    /**
     * Takes an already computed digest; use setPassword for plain text.
     */
    public void setPasswordDigest(String passwordDigest) {
        this.passwordDigest = passwordDigest;
    }

    /**
     * Keeps the SHA-256 hex digest of the password.
     */
    public void setPassword(char[] password) {
        // Unlike setSsoSalt, a null password throws NullPointerException. The same password always
        // gives the same 64-character digest.
        this.passwordDigest = DigestUtils.sha256Hex(new String(password));
    }
}
