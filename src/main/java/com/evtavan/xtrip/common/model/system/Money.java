package com.evtavan.xtrip.common.model.system;

import java.io.Serializable;

/** An amount in a currency; the rule property sets only name the type. */
public class Money implements Serializable {
    /**
     * Holds no state of its own; only the class itself is named.
     */
    private static final long serialVersionUID = 1L;
}
