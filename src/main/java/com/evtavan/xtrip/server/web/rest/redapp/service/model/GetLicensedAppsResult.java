/*
 * Holds the licence answer: a validity flag and three lists, for the allowed apps, the extras and
 * the PCCs that allow auto-created users. The lists are final and their getters return the fields
 * themselves, so callers fill them by adding to the returned lists. Only the flag has a setter.
 */
package com.evtavan.xtrip.server.web.rest.redapp.service.model;

import com.evtavan.xtrip.common.rest.BaseRestEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * What a Red App licence key allows, as the licence server answered.
 */
public class GetLicensedAppsResult extends BaseRestEntity {

    private static final long serialVersionUID = -8318862417386331447L;

    private boolean valid;

    private final ArrayList<RedApp> apps = new ArrayList<>();

    private final ArrayList<RedAppExtra> extras = new ArrayList<>();

    /** PCCs whose unknown agents may be created automatically on first login. */
    private final ArrayList<String> autoCreateUsersAllowedPccs = new ArrayList<>();

    public void setValid(boolean value) {
        this.valid = value;
    }

    public List<RedApp> getApps() {
        return apps;
    }

    public List<RedAppExtra> getExtras() {
        return extras;
    }

    public List<String> getAutoCreateUsersAllowedPccs() {
        return autoCreateUsersAllowedPccs;
    }

    @Override
    public Object getValue(String memberId) {
        if ("valid".equals(memberId)) {
            return this.valid;
        }
        if ("apps".equals(memberId)) {
            return this.apps;
        }
        if ("extras".equals(memberId)) {
            return this.extras;
        }
        if ("autoCreateUsersAllowedPccs".equals(memberId)) {
            return this.autoCreateUsersAllowedPccs;
        }
        return super.getValue(memberId);
    }

    @Override
    public void setValue(String memberId, Object value) {
        if ("valid".equals(memberId)) {
            // Only Boolean.TRUE sets the flag. Null, Boolean.FALSE or any other object, such as
            // the string "true", leaves it false.
            this.valid = Boolean.TRUE.equals(value);
            return;
        }
        // The list members have no branch here, so setValue passes them on to the superclass like
        // any unknown name.
        super.setValue(memberId, value);
    }
}
