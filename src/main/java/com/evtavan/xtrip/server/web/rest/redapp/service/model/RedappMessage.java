/*
 * Builds one message for the agent: setters fill the type, text, title and the uid of the rule
 * that produced it, and buttons are added through the live list that getButtons returns. getValue
 * exposes all five members by name. setValue has branches only for the four scalar members and
 * passes "buttons" on to the superclass.
 */
package com.evtavan.xtrip.server.web.rest.redapp.service.model;

import com.evtavan.xtrip.common.rest.BaseRestEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A message for the agent, with the rule that produced it and the buttons to offer.
 */
public class RedappMessage extends BaseRestEntity {

    private static final long serialVersionUID = 4517870325531370458L;

    private RedappMessageType msgType;

    private String text;

    private String title;

    private String ruleUid;

    /**
     * The list is final and created empty, so getButtons never returns null, and buttons keep the
     * order in which they were added.
     */
    private final ArrayList<RedappButton> buttons = new ArrayList<>();

    public void setMsgType(RedappMessageType value) {
        this.msgType = value;
    }

    public void setText(String value) {
        this.text = value;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public void setRuleUid(String value) {
        this.ruleUid = value;
    }

    public List<RedappButton> getButtons() {
        return buttons;
    }

    @Override
    public Object getValue(String memberId) {
        if ("msgType".equals(memberId)) {
            return this.msgType;
        }
        if ("text".equals(memberId)) {
            return this.text;
        }
        if ("title".equals(memberId)) {
            return this.title;
        }
        if ("ruleUid".equals(memberId)) {
            return this.ruleUid;
        }
        if ("buttons".equals(memberId)) {
            return this.buttons;
        }
        return super.getValue(memberId);
    }

    @Override
    public void setValue(String memberId, Object value) {
        if ("msgType".equals(memberId)) {
            // The value must be a RedappMessageType or null; a string such as "Info" throws
            // ClassCastException instead of being parsed.
            this.msgType = (RedappMessageType) value;
            return;
        }
        if ("text".equals(memberId)) {
            this.text = (String) value;
            return;
        }
        if ("title".equals(memberId)) {
            this.title = (String) value;
            return;
        }
        if ("ruleUid".equals(memberId)) {
            this.ruleUid = (String) value;
            return;
        }
        super.setValue(memberId, value);
    }
}
