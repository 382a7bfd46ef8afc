/*
 * Presents an organization to the Red App as three strings. Code fills them through the setters,
 * and the REST layer reads them back by member name, since there are no plain getters. setValue
 * accepts the same three names, and unknown names go to the superclass.
 */
package com.evtavan.xtrip.server.web.rest.redapp.service.model;

import com.evtavan.xtrip.common.rest.BaseRestEntity;

/**
 * An organization as the Red App sees it: uid, customer code and display name.
 */
public class RestOrganization extends BaseRestEntity {

    private static final long serialVersionUID = 7290381265817263547L;

    private String uid;

    private String code;

    private String caption;

    public void setUid(String value) {
        this.uid = value;
    }

    public void setCode(String value) {
        this.code = value;
    }

    public void setCaption(String value) {
        this.caption = value;
    }

    @Override
    public Object getValue(String memberId) {
        if ("uid".equals(memberId)) {
            return this.uid;
        }
        if ("code".equals(memberId)) {
            return this.code;
        }
        if ("caption".equals(memberId)) {
            return this.caption;
        }
        return super.getValue(memberId);
    }

    @Override
    public void setValue(String memberId, Object value) {
        if ("uid".equals(memberId)) {
            // Each branch casts to String, so a value of another type throws ClassCastException,
            // and null clears the member.
            this.uid = (String) value;
            return;
        }
        if ("code".equals(memberId)) {
            this.code = (String) value;
            return;
        }
        if ("caption".equals(memberId)) {
            this.caption = (String) value;
            return;
        }
        super.setValue(memberId, value);
    }
}
