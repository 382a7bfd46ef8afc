/*
 * Runs a single task from its XML file: parses the file, creates the class named on the root
 * element through its no-argument constructor, lets the task read its configuration from that same
 * element, then runs it in the current thread with a callback that prints to stdout. The callback
 * also carries the error: whether the task reports one itself or throws a runtime exception, run
 * rethrows it after printing.
 */
package com.evtavan.xtrip.server.model.tasks;

import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.system.Message;
import com.evtavan.xtrip.server.model.tasks.standard.BaseLongRunningTask;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Runs one long-running task from its XML file: {@code <task class="task class">}, its
 * configuration inside (read by the task's {@code fromXML}).
 */
public final class TaskRunner {

    private TaskRunner() {
    }

    /**
     * Runs the task in this thread and prints its events, progress and end or error to stdout;
     * a task that ends with an error throws it after it is printed.
     */
    public static void run(Path xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Rejects any DOCTYPE, so a file that declares one fails to parse and cannot bring in
        // external entities.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Element root;
        try (InputStream in = Files.newInputStream(xml)) {
            root = factory.newDocumentBuilder().parse(in).getDocumentElement();
        }
        String className = root.getAttribute("class");
        if (className.isEmpty()) {
            throw Xeption.forEndUser("{0}: the task element has no class attribute", xml);
        }
        // The instance is created before the type check, so the constructor runs even for a class
        // that is then rejected.
        Object instance = Class.forName(className).getDeclaredConstructor().newInstance();
        if (!(instance instanceof BaseLongRunningTask)) {
            throw Xeption.forEndUser("{0} is not a long-running task", className);
        }
        BaseLongRunningTask<?> task = (BaseLongRunningTask<?>) instance;
        task.fromXML(root);
        System.out.println("task: " + task.getDescription());
        PrintingCallback callback = new PrintingCallback();
        try {
            // Only RuntimeExceptions are caught, so Errors pass straight out; if the task reports
            // an error and then throws, the thrown one replaces it in the callback.
            task.run(callback);
        } catch (RuntimeException e) {
            callback.taskFinishedWithError(e);
        }
        if (callback.error instanceof Exception) {
            throw (Exception) callback.error;
        } else if (callback.error != null) {
            // A reported Throwable that is not an Exception is wrapped to fit the method's throws
            // clause.
            throw new Exception(callback.error);
        }
    }

    private static class PrintingCallback implements LongRunningTask.EventsCallback {

        private Throwable error;

        @Override
        public void addEvent(String objectUid, Message message) {
            System.out.println("[" + message.getType() + "] " + (objectUid != null ? objectUid + ": " : "")
                    + message.getMessage());
        }

        @Override
        public void updateProgress(byte progress) {
            System.out.println("progress: " + progress + "%");
        }

        @Override
        public void taskFinished() {
            System.out.println("finished");
        }

        @Override
        public void taskFinishedWithError(Throwable error) {
            this.error = error;
            System.out.println("finished with error: " + error.getMessage());
        }
    }
}
