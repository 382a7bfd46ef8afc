/*
 * Builds the Red App REST view of an organization, which this class cannot instantiate since it
 * only offers a static conversion.
 */
package com.evtavan.xtrip.server.web.rest.redapp.service;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RestOrganization;

/**
 * Converts stored entities to the Red App REST model.
 */
public class RestConverter {

    private RestConverter() {
    }

    /**
     * Takes the uid from the container, the code from the stored entity and the caption from the
     * container's reference; the container and its entity must not be null, as both are
     * dereferenced.
     */
    public static RestOrganization convertAgentsOrganizationToRest(EntityContainer<Organization> container) {
        RestOrganization result = new RestOrganization();
        result.setUid(container.getUid());
        result.setCode(container.getEntity().getCode());
        result.setCaption(container.toReference().getCaption());
        return result;
    }
}
