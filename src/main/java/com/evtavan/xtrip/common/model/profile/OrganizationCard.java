package com.evtavan.xtrip.common.model.profile;

import com.evtavan.xtrip.common.model.system.CardVendor;

import java.io.Serializable;
import java.util.Date;

/**
 * A payment card of an organization (for example the agency's own card).
 */
public class OrganizationCard implements Serializable {
    /**
     * Stored inside the serialized organization, so this class must stay compatible with what is
     * stored.
     */
    private static final long serialVersionUID = 1L;

    private String number;
    private CardVendor vendor;
    private Date expiration;

    public String getNumber() {
        return number;
    }

    public CardVendor getVendor() {
        return vendor;
    }

    public Date getExpiration() {
        return expiration;
    }
}
