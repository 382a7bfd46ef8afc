package com.evtavan.xtrip.server.db.storage.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Collects the values set on an index row into one searchable text: each distinct non-blank value
 * once, in the order added, separated by spaces; dates as yyyy-MM-dd.
 */
public class DataAggregator {

    private final Set<String> values = new LinkedHashSet<>();

    public void add(Object value) {
        // A new format per call, as SimpleDateFormat is not thread-safe; it uses the default time
        // zone. Example: " A ", "A" and "" give "A".
        String text = value instanceof Date
                ? new SimpleDateFormat("yyyy-MM-dd").format((Date) value)
                : value == null ? null : value.toString().trim();
        if (text != null && !text.isEmpty()) {
            values.add(text);
        }
    }

    @Override
    public String toString() {
        return String.join(" ", values);
    }
}
