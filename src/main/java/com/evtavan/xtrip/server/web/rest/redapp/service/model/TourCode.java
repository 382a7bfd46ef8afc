/*
 * Holds a tour code as a type qualifier and a value, both plain strings stored as sent and exposed
 * through getters and by member name.
 */
package com.evtavan.xtrip.server.web.rest.redapp.service.model;

import com.evtavan.xtrip.common.rest.BaseRestEntity;

/**
 * Tour code sent with a ticketing check: its type (the U qualifier, e.g. "UN*") and value.
 */
public class TourCode extends BaseRestEntity {

    private static final long serialVersionUID = 3312049519186650482L;

    private String type;

    private String value;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public Object getValue(String memberId) {
        if ("type".equals(memberId)) {
            return this.type;
        }
        if ("value".equals(memberId)) {
            return this.value;
        }
        return super.getValue(memberId);
    }

    @Override
    public void setValue(String memberId, Object value) {
        if ("type".equals(memberId)) {
            // The qualifier is kept verbatim, so "UN*" stays "UN*"; its format is not checked.
            this.type = (String) value;
            return;
        }
        if ("value".equals(memberId)) {
            // A value that is not a String throws ClassCastException.
            this.value = (String) value;
            return;
        }
        super.setValue(memberId, value);
    }
}
