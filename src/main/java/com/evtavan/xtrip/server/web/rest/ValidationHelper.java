package com.evtavan.xtrip.server.web.rest;

import com.evtavan.xtrip.common.model.rest.Validatable;
import com.evtavan.xtrip.common.model.validation.ValidationMessage;

import java.util.List;
import java.util.Map;

/**
 * Collects validation messages of REST parameters.
 */
public class ValidationHelper {

    /**
     * @return the validation messages of {@code validatable} and its members, by member path;
     *         {@link Validatable} declares no messages, so there are none to collect
     */
    public static Map<String, List<ValidationMessage>> getAllValidationMessages(Validatable validatable) {
        // Always an empty, immutable map, whatever the argument, null included.
        return Map.of();
    }
}
