/*
 * Serializable link between a person and an employing organization, held as an entity reference
 * rather than a loaded object, plus a main-employment flag and an optional date range. The
 * organization and the flag have setters; the two dates have getters only.
 */
package com.evtavan.xtrip.common.model.profile;

import com.evtavan.xtrip.common.model.EntityReference;

import java.io.Serializable;
import java.util.Date;

/**
 * Employment of a person by an organization; a null opened or closed date leaves that side open.
 */
public class PersonEmployment implements Serializable {
    private static final long serialVersionUID = 1L;

    private EntityReference<Organization> organization;
    /**
     * Marks the person's main employment among several; as a primitive it reads false until set.
     */
    private boolean mainEmployment;
    private Date opened;
    private Date closed;

    public EntityReference<Organization> getOrganization() {
        return organization;
    }

    public void setOrganization(EntityReference<Organization> organization) {
        this.organization = organization;
    }

    public boolean isMainEmployment() {
        return mainEmployment;
    }

    public void setMainEmployment(boolean mainEmployment) {
        this.mainEmployment = mainEmployment;
    }

    public Date getOpened() {
        return opened;
    }

    public Date getClosed() {
        return closed;
    }
}
