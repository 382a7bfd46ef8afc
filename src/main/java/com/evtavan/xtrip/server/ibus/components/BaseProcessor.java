package com.evtavan.xtrip.server.ibus.components;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A route step that works on the message context.
 */
public abstract class BaseProcessor {

    /**
     * Named after the runtime subclass, so each processor logs under its own class.
     */
    protected final Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Receives the step's {@code <param>}s from the route declaration, by name; ignores them unless
     * overridden.
     */
    public void configure(Map<String, String> parameters) {
    }

    public abstract void process(MessageContext ctx) throws Exception;
}
