/*
 * Describes one contract by a caption and its rules, and maps the member names caption and rules
 * to these fields for getValue and setValue, sending any other name to the base class.
 */
package com.evtavan.xtrip.server.web.redapp.contractCommissions.service.model;

import com.evtavan.xtrip.common.rest.BaseRestEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Модель сообщения при получении данных о контракте
 *
 */
public class RestRedappContractData extends BaseRestEntity {

    private static final long serialVersionUID = -5711312125842071388L;

    private String caption;

    public String getCaption() {
        return this.caption;
    }

    public void setCaption(String value) {
        this.caption = value;
    }

    /**
     * Final and built in the constructor, so the rules list is never null and getRules returns the
     * same list each time for callers to fill.
     */
    private final ArrayList<RestRedappContractRuleData> rules;

    public RestRedappContractData() {
        this.rules = new ArrayList<>();
    }

    public List<RestRedappContractRuleData> getRules() {
        return this.rules;
    }

    @Override
    public Object getValue(String memberId) {
        if ("caption".equals(memberId)) {
            return this.caption;
        }
        if ("rules".equals(memberId)) {
            return this.rules;
        }
        return super.getValue(memberId);
    }

    @Override
    public void setValue(String memberId, Object value) {
        // Only caption is settable by name; a rules key goes to the base class like any unknown
        // one, and a non-String caption value throws ClassCastException.
        if ("caption".equals(memberId)) {
            this.caption = (String) value;
            return;
        }
        super.setValue(memberId, value);
    }
}
