package com.evtavan.xtrip.server.db.storage.common;

import org.hibernate.Session;

/**
 * A unit of work begun by {@link com.evtavan.xtrip.server.db.storage.LogicalStorage}, ended by a
 * commit or a cancel.
 */
public class LogicalSession {

    private final Session session;
    /**
     * Set by LogicalStorage.endUnitOfWork before the commit or rollback, so it is true even when
     * that step threw.
     */
    private boolean ended;

    public LogicalSession(Session session) {
        this.session = session;
    }

    public Session getSession() {
        return session;
    }

    public boolean isEnded() {
        return ended;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }
}
