package com.evtavan.xtrip.server;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A job the scheduler runs periodically; a failed run is logged and the next one runs as usual.
 */
public abstract class BaseScheduledTask implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(BaseScheduledTask.class);

    protected abstract void doJob() throws Exception;

    @Override
    public void run() {
        // Catching here keeps the schedule alive, since scheduleAtFixedRate cancels all later runs
        // once a run throws. An Error is not caught and still ends it.
        try {
            doJob();
        } catch (Exception e) {
            log.error("scheduled task " + getClass().getName() + " failed", e);
        }
    }
}
