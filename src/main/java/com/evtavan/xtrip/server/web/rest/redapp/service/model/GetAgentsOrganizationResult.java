/*
 * Carries the agent's organization and its licence result next to the inherited messages. Both can
 * be read and written by member name through getValue and setValue, so the REST layer can handle
 * them generically; names this class does not know go to the superclass.
 */
package com.evtavan.xtrip.server.web.rest.redapp.service.model;

/**
 * Result of getAgentsOrganization: the agent's agency and what its licence allows.
 */
public class GetAgentsOrganizationResult extends BaseWebResult {

    private static final long serialVersionUID = 5209174431146829075L;

    private RestOrganization entity;

    private GetLicensedAppsResult licensedApps;

    public void setEntity(RestOrganization value) {
        this.entity = value;
    }

    public void setLicensedApps(GetLicensedAppsResult value) {
        this.licensedApps = value;
    }

    @Override
    public Object getValue(String memberId) {
        if ("entity".equals(memberId)) {
            return this.entity;
        }
        if ("licensedApps".equals(memberId)) {
            return this.licensedApps;
        }
        return super.getValue(memberId);
    }

    @Override
    public void setValue(String memberId, Object value) {
        if ("entity".equals(memberId)) {
            // A value of another type throws ClassCastException, and null clears the field.
            this.entity = (RestOrganization) value;
            return;
        }
        if ("licensedApps".equals(memberId)) {
            this.licensedApps = (GetLicensedAppsResult) value;
            return;
        }
        super.setValue(memberId, value);
    }
}
