package com.evtavan.xtrip.server.model.licence2;

import com.evtavan.xtrip.common.Environment;
import com.evtavan.xtrip.server.configuration.ServerConfiguration;

/**
 * Application switches read from the server settings.
 */
public final class AppConfiguration {

    /**
     * Setting that turns the RedApp counter on ("true"); it is off otherwise.
     */
    public static final String REDAPP_COUNTER_ENABLED = "redAppCounterEnabled";

    private final boolean redAppCounterEnabled;

    private AppConfiguration(boolean redAppCounterEnabled) {
        this.redAppCounterEnabled = redAppCounterEnabled;
    }

    /**
     * The configuration as currently set.
     */
    public static AppConfiguration get() {
        // Read on every get(), so each call reflects the current setting.
        String value = Environment.getPublished(ServerConfiguration.class).getConfiguration()
                .getProperty(REDAPP_COUNTER_ENABLED);
        // Trimmed so " true " counts. parseBoolean ignores case and gives false for null or any
        // other text, e.g. "TRUE" is on and "yes" is off.
        return new AppConfiguration(Boolean.parseBoolean(value == null ? null : value.trim()));
    }

    public boolean isRedAppCounterEnabled() {
        return redAppCounterEnabled;
    }
}
