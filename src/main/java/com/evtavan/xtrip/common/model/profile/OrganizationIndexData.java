package com.evtavan.xtrip.common.model.profile;

import com.evtavan.xtrip.server.db.storage.model.BaseIndexData;

import javax.persistence.Entity;

import org.hibernate.annotations.Index;

/**
 * Persistent index row of an organization. Every setter also passes its value
 * to the aggregator, if one is set.
 */
@Entity
public class OrganizationIndexData extends BaseIndexData<Organization, OrganizationIndex> {

    @Index(name = "OrganizationIndexData_code")
    private String code;

    /**
     * Indexed because organizations are looked up by licence key.
     */
    @Index(name = "OrganizationIndexData_redappLicenseKey")
    private String redappLicenseKey;

    public void setCode(String code) {
        this.code = code;
        aggregate(code);
    }

    public void setRedappLicenseKey(String redappLicenseKey) {
        this.redappLicenseKey = redappLicenseKey;
        // The field is assigned before the aggregator sees the value.
        aggregate(redappLicenseKey);
    }
}
