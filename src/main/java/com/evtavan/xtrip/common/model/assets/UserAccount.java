package com.evtavan.xtrip.common.model.assets;

import com.evtavan.xtrip.common.model.BaseAsset;

import java.util.Date;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * A login account. Only a digest of the SSO salt is kept; the salt login compares digests and
 * checks the salt's age against its lifetime.
 */
public class UserAccount extends BaseAsset {

    public enum Property {
        loginName,
        fullName,
        active,
        activeLastUpdateDate,
        ssoSaltDigest,
        ssoSaltDigestLastUpdateDate,
        notes,
        createDate
    }

    private String loginName;
    private String fullName;
    private boolean active;
    private Date activeLastUpdateDate;
    private String ssoSaltDigest;
    private Date ssoSaltDigestLastUpdateDate;
    private String notes;
    private Date createDate;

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

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setActiveLastUpdateDate(Date activeLastUpdateDate) {
        this.activeLastUpdateDate = activeLastUpdateDate;
    }

    /**
     * Keeps the SHA-256 hex digest of the salt; null clears it.
     */
    public void setSsoSalt(char[] ssoSalt) {
        this.ssoSaltDigest = ssoSalt == null ? null : DigestUtils.sha256Hex(new String(ssoSalt));
    }

    public void setSsoSaltDigestLastUpdateDate(Date ssoSaltDigestLastUpdateDate) {
        this.ssoSaltDigestLastUpdateDate = ssoSaltDigestLastUpdateDate;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
