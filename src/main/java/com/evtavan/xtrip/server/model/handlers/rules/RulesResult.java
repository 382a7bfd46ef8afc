package com.evtavan.xtrip.server.model.handlers.rules;

import com.evtavan.xtrip.server.web.rest.redapp.service.model.BaseWebResult;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the rule operations (checkFop, qualityCheck, travelPolicy): the rules' messages and
 * the messages about the PNR update the rules asked for.
 */
public class RulesResult extends BaseWebResult {

    private static final long serialVersionUID = 1L;

    /**
     * Created here and never replaced, so it is never null; callers fill it through
     * getUpdateMessages.
     */
    private final ArrayList<RedappMessage> updateMessages = new ArrayList<>();

    public List<RedappMessage> getUpdateMessages() {
        return updateMessages;
    }

    @Override
    public Object getValue(String memberId) {
        // Other member ids fall back to the base result.
        if ("updateMessages".equals(memberId)) {
            return updateMessages;
        }
        return super.getValue(memberId);
    }
}
