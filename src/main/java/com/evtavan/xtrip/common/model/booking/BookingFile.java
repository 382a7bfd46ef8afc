package com.evtavan.xtrip.common.model.booking;

import java.io.Serializable;

/**
 * A booking file (order) entity.
 */
public class BookingFile implements Serializable {
    /**
     * Changing this makes entities stored serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;
}
