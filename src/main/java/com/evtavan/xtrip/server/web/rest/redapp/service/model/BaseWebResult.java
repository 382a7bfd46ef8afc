package com.evtavan.xtrip.server.web.rest.redapp.service.model;

import com.evtavan.xtrip.common.rest.BaseRestEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the Red App REST results: the messages to show to the agent.
 */
public class BaseWebResult extends BaseRestEntity {

    private static final long serialVersionUID = -1645367815020391735L;

    /**
     * The list is final and never null. Messages are added through getMessages(), since setValue
     * has no "messages" case.
     */
    private final ArrayList<RedappMessage> messages = new ArrayList<>();

    public List<RedappMessage> getMessages() {
        return messages;
    }

    @Override
    public Object getValue(String memberId) {
        if ("messages".equals(memberId)) {
            return this.messages;
        }
        return super.getValue(memberId);
    }
}
