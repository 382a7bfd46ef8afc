package com.evtavan.xtrip.server.db.storage;

import com.evtavan.xtrip.server.db.storage.common.LogicalSession;

/**
 * Units of work on the thread's session and the storage login of the current user.
 */
public class LogicalStorage {

    private static final LogicalStorage INSTANCE = new LogicalStorage();

    protected LogicalStorage() {
    }

    public static LogicalStorage get() {
        return INSTANCE;
    }

    public LogicalSession beginUnitOfWork() {
        throw new UnsupportedOperationException();
    }

    /**
     * Ends the unit of work, committing it when commit is set.
     */
    public void endUnitOfWork(LogicalSession session, boolean commit) {
        throw new UnsupportedOperationException();
    }

    /**
     * Rolls the unit of work back; does nothing once it has ended.
     */
    public void cancelUnitOfWork(LogicalSession session) {
        throw new UnsupportedOperationException();
    }

    /**
     * Logs in with the digest of the password.
     */
    public void authorize(String login, byte[] passwordDigest) {
        throw new UnsupportedOperationException();
    }

    public void authorize(String login, char[] password) {
        throw new UnsupportedOperationException();
    }

    /**
     * Logs in with the SSO salt saved on the user's account, if saved less than lifetimeMs ago.
     */
    public void authorizeBySsoSalt(String login, char[] ssoSalt, long lifetimeMs) {
        throw new UnsupportedOperationException();
    }
}
