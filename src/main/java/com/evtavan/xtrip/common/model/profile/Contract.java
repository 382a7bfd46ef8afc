package com.evtavan.xtrip.common.model.profile;

import java.io.Serializable;

/**
 * A supplier contract of a client organization.
 */
public class Contract implements Serializable {
    private static final long serialVersionUID = 1L;
}
