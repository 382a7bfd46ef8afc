package com.evtavan.xtrip.common.model.travelPolicy;

import java.io.Serializable;

/**
 * Authorization settings a travel policy rule attaches to a violating booking.
 */
public class TravelPolicyAuthorizationParameters implements Serializable {
    /**
     * Declares no fields of its own.
     */
    private static final long serialVersionUID = 1L;
}
