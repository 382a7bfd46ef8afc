/*
 * Immutable carrier of one validation message's text, set once by the constructor and only read
 * afterwards.
 */
package com.evtavan.xtrip.common.model.validation;

import java.io.Serializable;

/**
 * One message produced by validating an object.
 */
public class ValidationMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String text;

    public ValidationMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
