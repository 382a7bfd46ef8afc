package com.evtavan.xtrip.server.model.tasks.standard;

import com.evtavan.xtrip.server.model.tasks.LongRunningTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of long-running tasks: subclasses do their work in {@link #doJob} and poll
 * {@link #isToBeStopped()} between steps.
 *
 * @param <C> configuration type
 */
public abstract class BaseLongRunningTask<C> implements LongRunningTask<C> {

    protected final Logger log = LoggerFactory.getLogger(getClass());

    protected abstract void doJob(LongRunningTask.EventsCallback callback);

    /**
     * Runs the task in the calling thread, reporting through the callback.
     */
    public void run(LongRunningTask.EventsCallback callback) {
        // No thread is started; run returns when doJob does.
        doJob(callback);
    }

    /**
     * A task is stopped by interrupting the thread that runs it.
     */
    protected boolean isToBeStopped() {
        // isInterrupted does not clear the flag, so later checks see it too.
        return Thread.currentThread().isInterrupted();
    }
}
