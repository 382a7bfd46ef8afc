package com.evtavan.xtrip.common.model.redapp.sws;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * A PNR remark. Two remarks are equal when type, code and text are.
 */
public class Remark {

    private String text;

    /** Remark code (alpha code of coded remarks), may be null. */
    @JsonProperty
    private String code;

    private RemarkType type;

    /**
     * No-argument constructor for Jackson binding.
     */
    public Remark() {
    }

    public Remark(String text, String code, RemarkType type) {
        this.text = text;
        this.code = code;
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public RemarkType getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Remark)) {
            return false;
        }
        Remark other = (Remark) o;
        // Type is compared by identity, which suits enums; null text or code equals only null.
        return type == other.type && Objects.equals(text, other.text) && Objects.equals(code, other.code);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal remarks hash alike in sets.
        return Objects.hash(text, code, type);
    }
}
