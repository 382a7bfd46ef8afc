package com.evtavan.xtrip.server.web.rest.redapp.service.model;

import com.evtavan.xtrip.common.rest.BaseRestEntity;

/**
 * Endorsement text sent with a ticketing check; when override is set it replaces the price
 * quote's own endorsement, otherwise it is checked in addition.
 */
public class Endorsement extends BaseRestEntity {

    private static final long serialVersionUID = -2208839785733526301L;

    private boolean override;

    private String value;

    public boolean isOverride() {
        return override;
    }

    public String getValue() {
        return value;
    }

    /**
     * getValue(String) is the member accessor, while getValue() with no argument returns the
     * endorsement text.
     */
    @Override
    public Object getValue(String memberId) {
        if ("override".equals(memberId)) {
            return this.override;
        }
        if ("value".equals(memberId)) {
            return this.value;
        }
        return super.getValue(memberId);
    }

    @Override
    public void setValue(String memberId, Object value) {
        if ("override".equals(memberId)) {
            // Only Boolean.TRUE sets the flag. Null, a missing member or the string "true" all
            // leave override false.
            this.override = Boolean.TRUE.equals(value);
            return;
        }
        if ("value".equals(memberId)) {
            this.value = (String) value;
            return;
        }
        super.setValue(memberId, value);
    }
}
