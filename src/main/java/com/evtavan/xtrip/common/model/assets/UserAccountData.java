/*
 * Maps a UserAccount to a Hibernate row and back, field by field. fromAsset copies every asset
 * field into the row, and toAsset builds a new account from every column, ignoring the requested
 * properties. Only the password and SSO salt digests are kept, as UserAccount holds nothing else
 * of them.
 */
package com.evtavan.xtrip.common.model.assets;

import com.evtavan.xtrip.server.db.storage.model.BaseAssetData;

import java.util.Date;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Index;

/**
 * Persistent row of one UserAccount.
 */
@Entity
public class UserAccountData extends BaseAssetData<UserAccount> {

    @Temporal(TemporalType.TIMESTAMP)
    private Date modified;
    /**
     * Indexed for lookups by login name, for instance through AssetsStorage.find on loginName.
     */
    @Index(name = "UserAccountData_loginName")
    private String loginName;
    private String fullName;
    /**
     * A primitive column, so every stored account reads back as active or inactive, never unknown.
     */
    private boolean active;
    @Temporal(TemporalType.TIMESTAMP)
    private Date activeLastUpdateDate;
    private String ssoSaltDigest;
    @Temporal(TemporalType.TIMESTAMP)
    private Date ssoSaltDigestLastUpdateDate;
    private String notes;
    @Temporal(TemporalType.TIMESTAMP)
    private Date createDate;
    private String passwordDigest;

    /**
     * All properties are always filled: an account is small.
     */
    @Override
    public UserAccount toAsset(Set<String> preferredProperties) {
        UserAccount result = new UserAccount();
        result.setUid(getUid());
        result.setModified(modified);
        result.setLoginName(loginName);
        result.setFullName(fullName);
        result.setActive(active);
        result.setActiveLastUpdateDate(activeLastUpdateDate);
        // setSsoSaltDigest, not setSsoSalt, is used so the stored digest is kept as is rather than
        // hashed a second time.
        result.setSsoSaltDigest(ssoSaltDigest);
        result.setSsoSaltDigestLastUpdateDate(ssoSaltDigestLastUpdateDate);
        result.setNotes(notes);
        result.setCreateDate(createDate);
        // Likewise setPasswordDigest, not setPassword: a digest passed to setPassword would be
        // hashed again and no password would match it.
        result.setPasswordDigest(passwordDigest);
        return result;
    }

    @Override
    public void fromAsset(UserAccount asset) {
        setUid(asset.getUid());
        modified = asset.getModified();
        loginName = asset.getLoginName();
        fullName = asset.getFullName();
        active = asset.isActive();
        activeLastUpdateDate = asset.getActiveLastUpdateDate();
        ssoSaltDigest = asset.getSsoSaltDigest();
        ssoSaltDigestLastUpdateDate = asset.getSsoSaltDigestLastUpdateDate();
        notes = asset.getNotes();
        createDate = asset.getCreateDate();
        passwordDigest = asset.getPasswordDigest();
    }
}
