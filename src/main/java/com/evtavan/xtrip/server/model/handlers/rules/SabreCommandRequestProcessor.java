/*
 * Supplies one fixed host command, set once at configuration time, to any later step of the flow
 * that reads SABRE_COMMAND_REQUEST.
 */
package com.evtavan.xtrip.server.model.handlers.rules;

import com.evtavan.xtrip.server.gds.sabre.core.IbusGdsSabreCoreContextKeys;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.Map;

/**
 * Puts the host command of its "command" parameter (for example *S) into SABRE_COMMAND_REQUEST.
 */
public class SabreCommandRequestProcessor extends BaseProcessor {

    private String command;

    @Override
    public void configure(Map<String, String> parameters) {
        // A missing parameter leaves the command null, and process then stores null.
        command = parameters.get("command");
    }

    @Override
    public void process(MessageContext ctx) {
        ctx.putObject(IbusGdsSabreCoreContextKeys.SABRE_COMMAND_REQUEST, command);
    }
}
