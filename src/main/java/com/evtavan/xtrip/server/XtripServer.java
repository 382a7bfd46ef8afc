/*
 * Entry point that chooses a mode from the arguments. Both modes first run setUp, which publishes
 * the configuration and initialises storage before anything reads them. Task mode then hands one
 * file to TaskRunner. Server mode then loads the integration bus and schedules the counter-sending
 * task. It then mounts the REST, licence and sync servlets on Jetty and returns the bound port.
 */
package com.evtavan.xtrip.server;

import com.evtavan.xtrip.common.Environment;
import com.evtavan.xtrip.server.configuration.ServerConfiguration;
import com.evtavan.xtrip.server.db.storage.hibernate.HibernatePhysicalStorageRegistry;
import com.evtavan.xtrip.server.ibus.IntegrationBusFacade;
import com.evtavan.xtrip.server.model.synchronization.SynchronizationServlet;
import com.evtavan.xtrip.server.model.tasks.TaskRunner;
import com.evtavan.xtrip.server.support.RedAppsLicenceServlet;
import com.evtavan.xtrip.server.support.model.stats.GetProductStatisticsReportContentRequestHandler;
import com.evtavan.xtrip.server.support.model.stats.SendRedAppCounterDataRequestHandler;
import com.evtavan.xtrip.server.web.rest.RestServlet;
import com.evtavan.xtrip.server.web.rest.redapp.task.SendRedAppCounterDataTask;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts the server: {@code <settings file>} serves HTTP; {@code task <file.xml>} runs one
 * long-running task with the settings of ./server.properties.
 */
public final class XtripServer {

    private static final Logger log = LoggerFactory.getLogger(XtripServer.class);

    private XtripServer() {
    }

    public static void main(String[] args) throws Exception {
        // Task mode needs exactly two arguments, and it reads server.properties from the working
        // directory.
        if (args.length == 2 && "task".equals(args[0])) {
            setUp(load(Path.of("server.properties")));
            TaskRunner.run(Path.of(args[1]));
        } else if (args.length == 1) {
            // A single argument is taken as the settings path. Zero or three or more arguments
            // fall through to the usage message.
            start(load(Path.of(args[0])));
        } else {
            System.err.println("usage: <settings file> | task <file.xml>");
            System.exit(2);
        }
    }

    /**
     * Sets up with the settings, loads the bus, starts the scheduler and Jetty; returns the port served (httpPort 0
     * takes a free one).
     */
    public static int start(Properties settings) throws Exception {
        setUp(settings);
        IntegrationBusFacade.get(); // loads the route files
        // A missing property makes trim throw NullPointerException, and non-numeric text throws
        // NumberFormatException. The value is used as both the initial delay and the period, so
        // 3600 sends the counters first one hour after start and hourly after that.
        long period = Long.parseLong(settings.getProperty("redAppCounterSendPeriodSeconds").trim());
        // A single thread means two runs of the task never overlap; a run that takes longer than
        // the period delays the next one.
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new SendRedAppCounterDataTask(), period, period, TimeUnit.SECONDS);

        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(RestServlet.class, "/rest/*");
        context.addServlet(RedAppsLicenceServlet.class, "/licence/redapps");
        // The sync servlet is given as a ready instance with its two request handlers. The other
        // two servlets are added by class, so Jetty creates them itself.
        context.addServlet(new ServletHolder(new SynchronizationServlet(List.of(
                new SendRedAppCounterDataRequestHandler(), new GetProductStatisticsReportContentRequestHandler()))), "/sync");
        Server server = new Server(Integer.parseInt(settings.getProperty("httpPort").trim()));
        server.setHandler(context);
        server.start();
        // The port is read from the connector after start, so with httpPort 0 this is the free
        // port the system picked.
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        log.info("serving on http://localhost:{}", port);
        return port;
    }

    private static Properties load(Path file) throws Exception {
        Properties settings = new Properties();
        // The file is read as UTF-8; Properties.load from a byte stream would use ISO-8859-1
        // instead.
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
        return settings;
    }

    /** Publishes the settings and sets up storage. */
    private static void setUp(Properties settings) {
        // The configuration is published before storage is set up. A missing dbUrl makes trim
        // throw NullPointerException.
        Environment.publish(ServerConfiguration.class, new ServerConfiguration(settings));
        HibernatePhysicalStorageRegistry.init(settings.getProperty("dbUrl").trim());
    }
}
