package com.evtavan.xtrip.common.model.profile;

import java.io.Serializable;

/**
 * Category of an organization's employees, used as a travel policy restriction.
 */
public class EmployeeCategory implements Serializable {
    /**
     * Kept fixed so stored serialized categories stay readable.
     */
    private static final long serialVersionUID = 1L;
}
