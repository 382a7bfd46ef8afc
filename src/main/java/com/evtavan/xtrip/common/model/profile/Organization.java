/*
 * Serializable organization profile, stored whole inside an entity container. Its collections and
 * settings object are final, created empty and returned live by the getters, so callers edit them
 * in place and the change persists on the next save. Rule containers are held as references, not
 * embedded, and are loaded with EntityStorage.resolve.
 */
package com.evtavan.xtrip.common.model.profile;

import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.forOfPayment.OrganizationFOPCheckRules;
import com.evtavan.xtrip.common.model.qualityCheck.OrganizationQualityCheckRules;
import com.evtavan.xtrip.common.model.travelPolicy.OrganizationTravelPolicy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Organization profile: an agency or a corporate client, with its RedApp settings and the
 * references to its rule containers.
 */
public class Organization implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Customer (DK) number. */
    private String code;
    /**
     * An organization can carry several types at once; the set starts empty.
     */
    private final EnumSet<OrganizationType> types = EnumSet.noneOf(OrganizationType.class);
    /**
     * Never null, so callers can read RedApp settings without a null check.
     */
    private final OrganizationRedappSettings redappSettings = new OrganizationRedappSettings();
    private final ArrayList<OrganizationCard> cards = new ArrayList<>();
    /** OSI lines to add to the PNRs of this organization. */
    private final ArrayList<SabreProfileCommand2Osi> sabreAdditionalCommand2Lines = new ArrayList<>();
    /**
     * Null when the organization has no such rule container; EntityStorage.resolve returns null
     * for a null reference, so resolving needs no extra check.
     */
    private EntityReference<OrganizationFOPCheckRules> fopCheckRules;
    private EntityReference<OrganizationQualityCheckRules> qualityCheckRules;
    private EntityReference<OrganizationTravelPolicy> ibeTravelPolicy;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the live set, not a copy.
     */
    public Set<OrganizationType> getTypes() {
        return types;
    }

    public OrganizationRedappSettings getRedappSettings() {
        return redappSettings;
    }

    public List<OrganizationCard> getCards() {
        return cards;
    }

    public List<SabreProfileCommand2Osi> getSabreAdditionalCommand2Lines() {
        return sabreAdditionalCommand2Lines;
    }

    public EntityReference<OrganizationFOPCheckRules> getFopCheckRules() {
        return fopCheckRules;
    }

    public void setFopCheckRules(EntityReference<OrganizationFOPCheckRules> fopCheckRules) {
        this.fopCheckRules = fopCheckRules;
    }

    public EntityReference<OrganizationQualityCheckRules> getQualityCheckRules() {
        return qualityCheckRules;
    }

    public void setQualityCheckRules(EntityReference<OrganizationQualityCheckRules> qualityCheckRules) {
        this.qualityCheckRules = qualityCheckRules;
    }

    public EntityReference<OrganizationTravelPolicy> getIbeTravelPolicy() {
        return ibeTravelPolicy;
    }

    public void setIbeTravelPolicy(EntityReference<OrganizationTravelPolicy> ibeTravelPolicy) {
        this.ibeTravelPolicy = ibeTravelPolicy;
    }

    /** The code, which becomes the caption of references to the organization. */
    @Override
    public String toString() {
        // Gives null when no code is set.
        return code;
    }
}
