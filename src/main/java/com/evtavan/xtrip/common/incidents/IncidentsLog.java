package com.evtavan.xtrip.common.incidents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Records incidents: failures that are tolerated but worth an operator's attention. */
public final class IncidentsLog {
    private static final Logger log = LoggerFactory.getLogger(IncidentsLog.class);

    private IncidentsLog() {
    }

    public static void reportException(String description, Throwable e) {
        // SLF4J logs a trailing Throwable as the stack trace. The exception is not rethrown.
        log.warn("Incident: {}", description, e);
    }
}
