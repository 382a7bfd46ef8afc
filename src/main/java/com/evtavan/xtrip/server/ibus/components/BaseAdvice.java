package com.evtavan.xtrip.server.ibus.components;

/**
 * Wraps route steps: {@link #before} runs ahead of them, {@link #after} once they have finished,
 * and {@link #handleException} when one of them throws. Each does nothing unless overridden.
 */
public abstract class BaseAdvice {

    public void before(MessageContext ctx) throws Exception {
    }

    /**
     * Runs also when the steps fail, but not when before throws.
     */
    public void after(MessageContext ctx) throws Exception {
    }

    /**
     * @return true when the exception has been handled and must not propagate
     */
    public boolean handleException(Throwable e, MessageContext ctx) throws Exception {
        // By default no exception is handled, so every failure propagates.
        return false;
    }
}
