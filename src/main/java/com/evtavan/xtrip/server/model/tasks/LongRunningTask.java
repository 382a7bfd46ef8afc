package com.evtavan.xtrip.server.model.tasks;

import com.evtavan.xtrip.common.l10n.model.L10nMessage;
import com.evtavan.xtrip.common.model.system.Message;

import org.w3c.dom.Element;

/**
 * A task that runs for a long time, reports its events and progress through an
 * {@link EventsCallback}, and keeps its configuration as XML.
 *
 * @param <C> configuration type
 */
public interface LongRunningTask<C> {

    void configure(C configuration);

    void toXML(Element elm) throws Exception;

    /**
     * TaskRunner passes the task element itself, the one holding the class attribute.
     */
    void fromXML(Element elm) throws Exception;

    L10nMessage getDescription();

    /**
     * Receives what a running task reports.
     */
    interface EventsCallback {

        /**
         * @param objectUid uid of the object the event is about, or null
         */
        void addEvent(String objectUid, Message message);

        /**
         * @param progress percent done, 0 to 100
         */
        void updateProgress(byte progress);

        void taskFinished();

        /**
         * TaskRunner also calls this itself when run throws a RuntimeException, then rethrows the
         * error.
         */
        void taskFinishedWithError(Throwable error);
    }
}
