/*
 * Runs a raw host command through SabreWsClient, under whatever action the route set before, and
 * keeps the host's answer text for later steps.
 */
package com.evtavan.xtrip.server.gds.sabre.core;

import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import org.apache.commons.lang.StringEscapeUtils;

import static com.evtavan.xtrip.server.gds.sabre.core.IbusGdsSabreCoreContextKeys.SABRE_COMMAND_REQUEST;
import static com.evtavan.xtrip.server.gds.sabre.core.IbusGdsSabreCoreContextKeys.SABRE_COMMAND_RESPONSE;

/**
 * Sends the host command SABRE_COMMAND_REQUEST (SabreCommandLLSRQ) and puts the screen it
 * answers into SABRE_COMMAND_RESPONSE.
 */
public class SabreCommandProcessor extends BaseProcessor {

    @Override
    public void process(MessageContext ctx) throws Exception {
        String command = ctx.getMandatoryObject(SABRE_COMMAND_REQUEST);
        // Escaping keeps characters such as < and & in the command from breaking the envelope's
        // XML.
        String content = "<HostCommand>" + StringEscapeUtils.escapeXml(command) + "</HostCommand>";
        // getTextContent joins all text below the payload element into one string.
        ctx.putObject(SABRE_COMMAND_RESPONSE, SabreWsClient.call(ctx, content).getTextContent());
    }
}
