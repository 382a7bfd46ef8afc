package com.evtavan.xtrip.common.model.dict;

import java.io.Serializable;

/**
 * Reference to a dictionary entry of type T.
 */
public class DictionaryReference<T> implements Serializable {
    /**
     * Kept fixed so stored serialized references stay readable after compatible changes.
     */
    private static final long serialVersionUID = 1L;
}
