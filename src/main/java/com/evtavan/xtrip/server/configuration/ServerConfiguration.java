package com.evtavan.xtrip.server.configuration;

import java.util.Properties;

/**
 * The server's settings, loaded from its properties file and published in the Environment.
 */
public class ServerConfiguration {

    private final Properties configuration;

    public ServerConfiguration(Properties configuration) {
        // Keeps the given Properties itself, not a copy, so later changes to it are seen here.
        this.configuration = configuration;
    }

    public Properties getConfiguration() {
        return configuration;
    }
}
