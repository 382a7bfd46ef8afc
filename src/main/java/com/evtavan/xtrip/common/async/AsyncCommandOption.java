package com.evtavan.xtrip.common.async;

/**
 * Options for AsyncExecutor.execute; LOCAL is the only value.
 */
public enum AsyncCommandOption {
    /** Run in this process (the only mode there is here). */
    LOCAL
}
