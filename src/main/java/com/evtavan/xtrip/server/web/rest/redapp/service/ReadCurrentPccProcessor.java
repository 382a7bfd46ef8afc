/*
 * Stores the current PCC, taken from the raw Sabre command response that an earlier step left in
 * the context.
 */
package com.evtavan.xtrip.server.web.rest.redapp.service;

import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import static com.evtavan.xtrip.server.gds.sabre.core.IbusGdsSabreCoreContextKeys.SABRE_COMMAND_RESPONSE;
import static com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys.REST_REDAPP_CURRENT_PCC;

public class ReadCurrentPccProcessor extends BaseProcessor {

    @Override
    public void process(MessageContext ctx) throws Exception {
        String response = ctx.getMandatoryObject(SABRE_COMMAND_RESPONSE);
        // Takes the first four characters as the PCC; a response shorter than four characters
        // makes substring throw StringIndexOutOfBoundsException.
        ctx.putObject(REST_REDAPP_CURRENT_PCC,response.substring(0,4));
    }
}
