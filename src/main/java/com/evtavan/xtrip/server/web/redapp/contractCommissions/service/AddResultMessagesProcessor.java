/*
 * Appends a warning message with the key DK_NOT_FOUND_IN_PNR to the shared message list in the
 * context. The list is changed in place, so any processor that later reads the same key, such as
 * the one that builds the result, sees the warning.
 */
package com.evtavan.xtrip.server.web.redapp.contractCommissions.service;

import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys;
import com.evtavan.xtrip.server.web.rest.redapp.RedAppUtils;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappMessage;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappMessageType;

import java.util.List;

public class AddResultMessagesProcessor extends BaseProcessor {

    @Override
    public void process(MessageContext ctx) {
        List<RedappMessage> messages = ctx.getMandatoryObject(IBusRestRedAppContextKeys.REDAPP_MESSAGES);
        messages.add(RedAppUtils.buildMessage(RedappMessageType.Warning, "DK_NOT_FOUND_IN_PNR"));
    }
}
