package com.evtavan.xtrip.common.model.redapp.sws;

import com.fasterxml.jackson.annotation.JsonCreator;

/**
 * Sabre passenger type codes that mark a non-adult passenger.
 */
public enum PassengerType {
    CHILD("CNN"),
    INFANT("INF"),
    INFANT_WITH_SEAT("INS");

    private final String code;

    PassengerType(String code) {
        this.code = code;
    }

    /**
     * The type for a Sabre passenger type code ("CNN", or "C" with a two-digit age such as "C05",
     * "INF", "INS"); null for other codes (adults) and for null.
     */
    @JsonCreator
    public static PassengerType ofCode(String code) {
        if (code == null) {
            return null;
        }
        // Trimmed and upper-cased, so " cnn " matches too.
        String c = code.trim().toUpperCase();
        // A child code carries the age, e.g. C05 for a five-year-old.
        if (c.matches("C\\d{2}")) {
            return CHILD;
        }
        for (PassengerType type : values()) {
            // Also accepts the constant name, so "CHILD" maps to CHILD.
            if (type.code.equals(c) || type.name().equals(c)) {
                return type;
            }
        }
        // Adult and unknown codes give null, not an error.
        return null;
    }
}
