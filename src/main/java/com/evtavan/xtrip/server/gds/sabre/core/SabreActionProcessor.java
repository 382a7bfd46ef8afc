package com.evtavan.xtrip.server.gds.sabre.core;

import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Map;

/**
 * Starts a Sabre call: puts its action (param "action") into SABRE_WS_SERVICE_ACTION_CODE before
 * the counter advice reads it, and clears an earlier call's response payload, so that a fault of
 * this call is counted as failed.
 */
public class SabreActionProcessor extends BaseProcessor {

    private String action;

    @Override
    public void configure(Map<String, String> parameters) {
        // Null when the param is absent; the call then fails on the missing action.
        action = parameters.get("action");
    }

    @Override
    public void process(MessageContext ctx) {
        ctx.putObject(IbusGdsSabreCoreContextKeys.SABRE_WS_SERVICE_ACTION_CODE, action);
        // Stored as null, which getObject and hasObject treat as absent.
        ctx.putObject(IbusGdsSabreCoreContextKeys.SABRE_WS_RESPONSE_PAYLOAD, null);
    }
}
