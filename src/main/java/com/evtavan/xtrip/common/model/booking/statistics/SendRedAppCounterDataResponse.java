package com.evtavan.xtrip.common.model.booking.statistics;

import java.io.Serializable;

/**
 * Answer of the licence server to {@link SendRedAppCounterDataRequest}.
 */
public class SendRedAppCounterDataResponse implements Serializable {

    /**
     * Kept fixed so a response serialized by one side can still be read by the other after
     * compatible changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * True when the licence key is blank or unknown, so the counter data was not stored.
     */
    private boolean redAppCounterIsDisabled;

    /**
     * The name repeats "Is" because it follows the field name, which serialization and bean tools
     * see.
     */
    public boolean isRedAppCounterIsDisabled() {
        return redAppCounterIsDisabled;
    }

    public void setRedAppCounterIsDisabled(boolean redAppCounterIsDisabled) {
        this.redAppCounterIsDisabled = redAppCounterIsDisabled;
    }
}
