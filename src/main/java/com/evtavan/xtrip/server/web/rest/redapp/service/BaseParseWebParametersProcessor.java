/*
 * Prepares the message context for a RedApp request. When a target name is present, it stores the
 * endpoint URL for that target. It always installs two new empty lists, for messages and update
 * messages, which later processors append to.
 */
package com.evtavan.xtrip.server.web.rest.redapp.service;

import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.web.rest.redapp.RedAppUtils;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.Target;

import java.util.ArrayList;

import static com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys.REDAPP_ENDPOINT_URL;
import static com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys.REDAPP_MESSAGES;
import static com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys.REDAPP_TARGET;
import static com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys.REDAPP_UPDATE_MESSAGES;

/**
 * передача в контекст данных из запроса.
 */
public class BaseParseWebParametersProcessor extends BaseProcessor {

    @Override
    public void process(MessageContext ctx) throws Exception {
        if(ctx.hasObject(REDAPP_TARGET)){
            // Target.valueOf throws IllegalArgumentException when the stored name matches no
            // constant, so an unknown target fails the request at this step.
            ctx.putObject(REDAPP_ENDPOINT_URL,
                    RedAppUtils.getEndpointUrl (Target.valueOf(ctx.getMandatoryObject(REDAPP_TARGET))));
        }
        // New lists replace anything already under these keys; FindRelevantOrganizations reads
        // REDAPP_MESSAGES as mandatory, so it depends on this step running first.
        ctx.putObject(REDAPP_MESSAGES,new ArrayList<>());
        ctx.putObject(REDAPP_UPDATE_MESSAGES,new ArrayList<>());
    }

}
