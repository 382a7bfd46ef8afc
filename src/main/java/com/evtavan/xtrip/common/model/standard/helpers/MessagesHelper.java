package com.evtavan.xtrip.common.model.standard.helpers;

import com.evtavan.xtrip.common.l10n.model.L10nMessage;
import com.evtavan.xtrip.common.model.system.Message;
import com.evtavan.xtrip.common.model.system.MessageType;

import java.util.Arrays;

public final class MessagesHelper {

    private MessagesHelper() {
    }

    /** A message whose text is the pattern (or message key) filled with the parameters. */
    public static Message createMessage(MessageType type, String text, Object... params) {
        return new Message(type, new L10nMessage(text, params));
    }

    /** As above, with the exception's own text appended after a colon. */
    public static Message createMessage(MessageType type, String text, Throwable e, Object... params) {
        Object[] all = Arrays.copyOf(params, params.length + 1);
        // Falls back to the class name when the exception has no message.
        all[params.length] = e.getMessage() != null ? e.getMessage() : e.getClass().getName();
        // The exception text is the last parameter: with two params the pattern gains ": {2}" and
        // the text fills slot 2.
        return new Message(type, new L10nMessage(text + ": {" + params.length + "}", all));
    }
}
