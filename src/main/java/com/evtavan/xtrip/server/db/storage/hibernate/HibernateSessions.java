package com.evtavan.xtrip.server.db.storage.hibernate;

import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * The thread's sessions: a storage call runs in the thread's unit of work, if one is open, else in
 * a session and transaction of its own, committed when the call returns.
 */
public final class HibernateSessions {

    /**
     * At most one open unit of work per thread. end() must clear it, or a reused thread would keep
     * a closed session.
     */
    private static final ThreadLocal<Session> UNIT_OF_WORK = new ThreadLocal<>();

    /**
     * One storage call on a session.
     */
    public interface Work<T> {
        T run(Session session) throws Exception;
    }

    private HibernateSessions() {
    }

    public static <T> T run(Work<T> work) {
        Session unit = UNIT_OF_WORK.get();
        try {
            if (unit != null) {
                // Inside a unit of work this call neither commits nor rolls back; endUnitOfWork
                // decides for the whole unit.
                return work.run(unit);
            }
            try (Session session = HibernatePhysicalStorageRegistry.get().getSessionFactory().openSession()) {
                Transaction tx = session.beginTransaction();
                try {
                    T result = work.run(session);
                    tx.commit();
                    return result;
                } catch (Exception e) {
                    // Rolls back only while the transaction is still active, as a failed commit
                    // may already have ended it.
                    if (tx.isActive()) {
                        tx.rollback();
                    }
                    throw e;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            // Checked exceptions are wrapped so callers need not declare them; runtime exceptions
            // pass through unchanged.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * Opens the thread's unit of work: a session with its transaction begun.
     */
    public static Session begin() {
        if (UNIT_OF_WORK.get() != null) {
            throw new IllegalStateException("a unit of work is already open on this thread");
        }
        Session session = HibernatePhysicalStorageRegistry.get().getSessionFactory().openSession();
        session.beginTransaction();
        // Published only after the transaction has begun, so run() never sees a unit without one.
        UNIT_OF_WORK.set(session);
        return session;
    }

    /**
     * Commits or rolls back the unit of work and closes it.
     */
    public static void end(Session session, boolean commit) {
        try {
            Transaction tx = session.getTransaction();
            if (commit) {
                tx.commit();
            } else if (tx.isActive()) {
                tx.rollback();
            }
        } finally {
            // In finally so the session is closed even when the commit throws. The thread-local is
            // cleared only if it holds this very session.
            session.close();
            if (UNIT_OF_WORK.get() == session) {
                UNIT_OF_WORK.remove();
            }
        }
    }
}
