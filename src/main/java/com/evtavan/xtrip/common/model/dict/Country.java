package com.evtavan.xtrip.common.model.dict;

import java.io.Serializable;

/**
 * Dictionary entry of a country.
 */
public class Country implements Serializable {
    /**
     * Kept fixed so stored serialized entries stay readable after compatible changes.
     */
    private static final long serialVersionUID = 1L;
}
