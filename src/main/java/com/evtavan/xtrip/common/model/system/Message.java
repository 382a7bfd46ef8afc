package com.evtavan.xtrip.common.model.system;

import com.evtavan.xtrip.common.l10n.model.L10nMessage;

import java.io.Serializable;

/** A message of a given type, e.g. an event of a task or an error of a synchronization reply. */
public class Message implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both fields are final, so a message cannot change once built.
     */
    private final MessageType type;
    private final L10nMessage message;

    /**
     * Neither argument is checked, so either may be null.
     */
    public Message(MessageType type, L10nMessage message) {
        this.type = type;
        this.message = message;
    }

    public MessageType getType() {
        return type;
    }

    public L10nMessage getMessage() {
        return message;
    }
}
