package com.evtavan.xtrip.common.model.travelPolicy;

import java.io.Serializable;

/**
 * One authorization unit (approver step) of a travel policy authorization.
 */
public class TravelPolicyAuthorizationUnitParameters implements Serializable {
    /**
     * Declares no fields of its own.
     */
    private static final long serialVersionUID = 1L;
}
