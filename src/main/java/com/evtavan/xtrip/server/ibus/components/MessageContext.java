package com.evtavan.xtrip.server.ibus.components;

import java.util.Map;

/**
 * The values a route works on: wraps the route's data map and keys it by the context-key
 * constant's {@code name()}, so code using the raw map and code using the keys see the same values.
 */
public class MessageContext {

    private final Map<String, Object> data;

    public MessageContext(Map<String, Object> data) {
        // Not copied: route writes show in the caller's map.
        this.data = data;
    }

    /**
     * @return the value under {@code key}, or null when there is none
     */
    @SuppressWarnings("unchecked")
    public <T> T getObject(Enum<?> key) {
        // Keys of different enums with the same name share one entry; a wrong type fails where the
        // result is assigned.
        return (T) data.get(key.name());
    }

    /**
     * @return the value under {@code key}
     * @throws IllegalStateException when there is no value (or it is null)
     */
    public <T> T getMandatoryObject(Enum<?> key) {
        T value = getObject(key);
        if (value == null) {
            throw new IllegalStateException("Mandatory context value " + key.name() + " is missing");
        }
        return value;
    }

    public void putObject(Enum<?> key, Object value) {
        // A null value keeps the entry, but getObject and hasObject treat it as absent.
        data.put(key.name(), value);
    }

    /**
     * @return true when a non-null value is kept under {@code key}
     */
    public boolean hasObject(Enum<?> key) {
        return data.get(key.name()) != null;
    }
}
