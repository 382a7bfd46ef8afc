package com.evtavan.xtrip.server.web.redapp.contractCommissions.service;

import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys;

/**
 * Routes on "true" when a client organization was found for the PNR, otherwise "false".
 */
public class ClientOrganizationFoundKeyProvider extends BaseRoutingKeyProvider {

    @Override
    public String getRoutingKey(MessageContext ctx) {
        // String.valueOf gives exactly "true" or "false", so routes must use those lowercase
        // spellings.
        return String.valueOf(ctx.hasObject(IBusRestRedAppContextKeys.REDAPP_CLIENT_ORGANIZATION));
    }
}
