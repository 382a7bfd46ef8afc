/*
 * Holds one GDS identity of a person, stored inside the person's serialized entity.
 * GdsReferenceIndexData indexes gdsName, reference and agencyCode, so a person can be found from a
 * GDS sign and pseudo city code.
 */
package com.evtavan.xtrip.common.model.profile;

import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.dict.GdsName;

import java.io.Serializable;

/**
 * A person's identity in a GDS: the agent sign (reference) in an agency's pseudo city code.
 */
public class GdsReference implements Serializable {
    private static final long serialVersionUID = 1L;

    private GdsName gdsName;
    private String agencyCode;
    /**
     * Only a setter exists, so readers of this class see the agency through agencyCode, not
     * through this reference.
     */
    private EntityReference<Organization> agency;
    private String reference;

    public GdsName getGdsName() {
        return gdsName;
    }

    public void setGdsName(GdsName gdsName) {
        this.gdsName = gdsName;
    }

    public String getAgencyCode() {
        return agencyCode;
    }

    public void setAgencyCode(String agencyCode) {
        this.agencyCode = agencyCode;
    }

    public void setAgency(EntityReference<Organization> agency) {
        this.agency = agency;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
