package com.evtavan.xtrip.server.db.storage;

import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.asset.AssetsStorage;
import com.evtavan.xtrip.common.model.assets.UserAccount;
import com.evtavan.xtrip.common.user.UserData;
import com.evtavan.xtrip.server.db.storage.common.LogicalSession;
import com.evtavan.xtrip.server.db.storage.hibernate.HibernateSessions;

import java.util.function.Predicate;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * Units of work on the thread's session and the storage login of the current user.
 */
public class LogicalStorage {

    private static final LogicalStorage INSTANCE = new LogicalStorage();

    /**
     * Protected so subclasses can exist; callers use get().
     */
    protected LogicalStorage() {
    }

    public static LogicalStorage get() {
        return INSTANCE;
    }

    /**
     * Opens the thread's unit of work: the storage calls of this thread share its transaction.
     */
    public LogicalSession beginUnitOfWork() {
        // Throws IllegalStateException if this thread already has a unit of work open.
        return new LogicalSession(HibernateSessions.begin());
    }

    /**
     * Ends the unit of work, committing it when commit is set.
     */
    public void endUnitOfWork(LogicalSession session, boolean commit) {
        // Marked ended before the commit, so a cancel after a failed commit does nothing.
        // HibernateSessions.end closes the session in any case.
        session.setEnded(true);
        HibernateSessions.end(session.getSession(), commit);
    }

    /**
     * Rolls the unit of work back; does nothing once it has ended.
     */
    public void cancelUnitOfWork(LogicalSession session) {
        if (!session.isEnded()) {
            endUnitOfWork(session, false);
        }
    }

    /**
     * Logs in with the SHA-256 digest of the password.
     */
    public void authorize(String login, byte[] passwordDigest) {
        // Compared as lowercase hex with the stored digest, so a stored uppercase digest never
        // matches.
        login(login, account -> Hex.encodeHexString(passwordDigest).equals(account.getPasswordDigest()));
    }

    public void authorize(String login, char[] password) {
        // DigestUtils encodes the string as UTF-8 before hashing.
        authorize(login, DigestUtils.sha256(new String(password)));
    }

    /**
     * Logs in with the SSO salt saved on the user's account, if saved less than lifetimeMs ago.
     */
    public void authorizeBySsoSalt(String login, char[] ssoSalt, long lifetimeMs) {
        // Fails when no update date is saved. The age must be strictly below lifetimeMs: with
        // lifetimeMs 60000, a salt saved 60000 ms ago is rejected.
        login(login, account -> DigestUtils.sha256Hex(new String(ssoSalt)).equals(account.getSsoSaltDigest())
                && account.getSsoSaltDigestLastUpdateDate() != null
                && System.currentTimeMillis() - account.getSsoSaltDigestLastUpdateDate().getTime() < lifetimeMs);
    }

    /**
     * Makes the active account of this login the thread's current user if it passes the check;
     * otherwise nobody is logged in and it throws.
     */
    private void login(String login, Predicate<UserAccount> check) {
        // Cleared first so a failed check leaves nobody logged in rather than the previous user.
        UserData.get().setCurrentUser(null);
        UserAccount account = AssetsStorage.get().find(UserAccount.class, UserAccount.Property.loginName.name(), login);
        // A missing account, an inactive one and a wrong secret all give the same message.
        if (account == null || !account.isActive() || !check.test(account)) {
            throw Xeption.forEndUser("Invalid login or password for {0}", login);
        }
        UserData.get().setCurrentUser(login);
    }
}
