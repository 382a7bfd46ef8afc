/*
 * Gathers the two message lists that earlier processors stored in the message context into one new
 * RulesResult and stores it under the REST result key.
 */
package com.evtavan.xtrip.server.model.handlers.rules;

import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.ibus.rest.IBusRestContextKeys;
import com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappMessage;

import java.util.List;

/**
 * Puts the messages and the update messages into a {@link RulesResult} as REST_RESULT.
 */
public class CreateRulesResultProcessor extends BaseProcessor {

    @Override
    public void process(MessageContext ctx) {
        RulesResult result = new RulesResult();
        // addAll copies the entries into the result's own lists, so items added to the context
        // lists afterwards do not show up in the result.
        result.getMessages().addAll(ctx.<List<RedappMessage>>getMandatoryObject(IBusRestRedAppContextKeys.REDAPP_MESSAGES));
        result.getUpdateMessages().addAll(ctx.<List<RedappMessage>>getMandatoryObject(IBusRestRedAppContextKeys.REDAPP_UPDATE_MESSAGES));
        ctx.putObject(IBusRestContextKeys.REST_RESULT, result);
    }
}
