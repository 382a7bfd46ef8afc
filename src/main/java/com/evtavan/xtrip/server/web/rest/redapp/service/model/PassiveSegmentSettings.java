package com.evtavan.xtrip.server.web.rest.redapp.service.model;

import com.evtavan.xtrip.common.rest.BaseRestEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Passive segment import settings of an agent: the PCCs segments may be imported for.
 */
public class PassiveSegmentSettings extends BaseRestEntity {

    private static final long serialVersionUID = -664013383787419337L;

    /**
     * The list is final and never null. It is filled through getAllowedPccList(), as this class
     * has no setValue override.
     */
    private final ArrayList<String> allowedPccList = new ArrayList<>();

    public List<String> getAllowedPccList() {
        return allowedPccList;
    }

    @Override
    public Object getValue(String memberId) {
        if ("allowedPccList".equals(memberId)) {
            return this.allowedPccList;
        }
        return super.getValue(memberId);
    }
}
