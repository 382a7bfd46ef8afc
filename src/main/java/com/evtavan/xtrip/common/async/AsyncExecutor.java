/*
 * Runs commands in the background on one shared executor, reached through get(). execute hands the
 * command to a fixed pool of four daemon threads and returns at once; a command that throws an
 * Exception has it logged under the given name instead of passing it to the caller.
 */
package com.evtavan.xtrip.common.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Runs commands in the background on a small pool of daemon threads; a failure is logged. */
public final class AsyncExecutor {
    private static final Logger log = LoggerFactory.getLogger(AsyncExecutor.class);

    private static final AsyncExecutor INSTANCE = new AsyncExecutor();

    private final AtomicInteger threadCount = new AtomicInteger();
    /**
     * Threads are named async-1, async-2 and so on in creation order; as daemons they do not keep
     * the JVM alive, so commands still queued at exit do not run.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "async-" + threadCount.incrementAndGet());
        t.setDaemon(true);
        return t;
    });

    private AsyncExecutor() {
    }

    public static AsyncExecutor get() {
        return INSTANCE;
    }

    public void execute(String name, AsyncCommand command, AsyncCommandOption... options) {
        executor.execute(() -> {
            try {
                command.execute();
            } catch (Exception e) {
                log.error("Async command {} failed", name, e);
            }
        });
    }
}
