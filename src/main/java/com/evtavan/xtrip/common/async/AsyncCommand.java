package com.evtavan.xtrip.common.async;

/** A piece of work run by the AsyncExecutor. */
@FunctionalInterface
public interface AsyncCommand {
    /**
     * May throw anything; AsyncExecutor logs the failure instead of passing it on.
     */
    void execute() throws Exception;
}
