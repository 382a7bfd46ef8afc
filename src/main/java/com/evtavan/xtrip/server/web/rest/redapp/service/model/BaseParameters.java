/*
 * Holds the credentials and Sabre session values that each operation's parameters inherit.
 * getValue and setValue dispatch on a member id string and fall back to the superclass for any
 * other id. JsonMarshaller finds members by declared field name and calls these methods with those
 * names, so each id here must match its field.
 */
package com.evtavan.xtrip.server.web.rest.redapp.service.model;

import com.evtavan.xtrip.common.rest.BaseRestEntity;

/**
 * Parameters every Red App REST operation accepts: the login and Base64 password used when no
 * Sabre token header is sent, and the Sabre session token and environment.
 */
public class BaseParameters extends BaseRestEntity {

    /**
     * A fixed serialVersionUID keeps serialized forms compatible while the fields stay the same.
     */
    private static final long serialVersionUID = 2961402377312384771L;

    private String userLogin;

    private String userPassword;

    private String binarySecurityToken;

    private Target target;

    public String getUserLogin() {
        return userLogin;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public String getBinarySecurityToken() {
        return binarySecurityToken;
    }

    public Target getTarget() {
        return target;
    }

    /**
     * Each branch returns the field named by memberId; an unknown id goes to BaseRestEntity, so
     * subclasses can add members the same way.
     */
    @Override
    public Object getValue(String memberId) {
        if ("userLogin".equals(memberId)) {
            return this.userLogin;
        }
        if ("userPassword".equals(memberId)) {
            return this.userPassword;
        }
        if ("binarySecurityToken".equals(memberId)) {
            return this.binarySecurityToken;
        }
        if ("target".equals(memberId)) {
            return this.target;
        }
        return super.getValue(memberId);
    }

    /**
     * Each value is cast to the field's type, so a value of another type throws
     * ClassCastException; after a match it returns at once, and the superclass sees only unknown
     * ids.
     */
    @Override
    public void setValue(String memberId, Object value) {
        if ("userLogin".equals(memberId)) {
            this.userLogin = (String) value;
            return;
        }
        if ("userPassword".equals(memberId)) {
            this.userPassword = (String) value;
            return;
        }
        if ("binarySecurityToken".equals(memberId)) {
            this.binarySecurityToken = (String) value;
            return;
        }
        if ("target".equals(memberId)) {
            this.target = (Target) value;
            return;
        }
        super.setValue(memberId, value);
    }
}
