package com.evtavan.xtrip.common;

import com.evtavan.xtrip.server.configuration.ServerConfiguration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Registry of the application's published singletons, such as the ServerConfiguration. */
public final class Environment {

    private static final Map<Class<?>, Object> PUBLISHED = new ConcurrentHashMap<>();

    private Environment() {
    }

    /**
     * A later publish for the same type replaces the earlier instance. The map rejects a null type
     * or instance with a NullPointerException.
     */
    public static <T> void publish(Class<T> type, T instance) {
        PUBLISHED.put(type, instance);
    }

    /** The instance published for the type, or null when none is. */
    public static <T> T getPublished(Class<T> type) {
        return type.cast(PUBLISHED.get(type));
    }

    /** This application's id: the {@code applicationId} setting. */
    public static String getApplicationId() {
        // Throws NullPointerException until a ServerConfiguration has been published.
        return getPublished(ServerConfiguration.class).getConfiguration().getProperty("applicationId");
    }
}
