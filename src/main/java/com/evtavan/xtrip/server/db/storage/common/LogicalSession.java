package com.evtavan.xtrip.server.db.storage.common;

/**
 * A unit of work begun by {@link com.evtavan.xtrip.server.db.storage.LogicalStorage}, ended by a
 * commit or a cancel.
 */
public class LogicalSession {
}
