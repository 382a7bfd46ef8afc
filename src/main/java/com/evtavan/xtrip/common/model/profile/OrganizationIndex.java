/*
 * Search-side view of an organization, filled by EntityStorage.search from OrganizationIndexData
 * rows by matching field names. Property names are used as the query property names.
 */
package com.evtavan.xtrip.common.model.profile;

import com.evtavan.xtrip.common.model.EntityReference;

import java.io.Serializable;

/**
 * Search index row of an organization.
 */
public class OrganizationIndex implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum Property {
        code,
        redappLicenseKey
    }

    /**
     * Set from the row's source reference rather than from a column.
     */
    private EntityReference<Organization> source;
    private String redappLicenseKey;

    public EntityReference<Organization> getSource() {
        return source;
    }

    public String getRedappLicenseKey() {
        return redappLicenseKey;
    }
}
