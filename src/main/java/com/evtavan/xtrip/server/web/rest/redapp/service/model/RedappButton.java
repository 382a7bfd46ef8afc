package com.evtavan.xtrip.server.web.rest.redapp.service.model;

/**
 * Buttons the Red App shows with a message.
 */
public enum RedappButton {
    /**
     * A message may list several buttons, and they stay in the order they were added to
     * RedappMessage.buttons.
     */
    CANCEL,
    CONTINUE,
    UPDATE
}
