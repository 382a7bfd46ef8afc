/*
 * Wraps one PassiveSegmentSettings as member "entity" next to the inherited messages, readable and
 * writable by member name; other names fall through to the superclass.
 */
package com.evtavan.xtrip.server.web.rest.redapp.service.model;

/**
 * Result of getImportSettings.
 */
public class ImportSettingsResult extends BaseWebResult {

    private static final long serialVersionUID = 2436000153718424950L;

    private PassiveSegmentSettings entity;

    public void setEntity(PassiveSegmentSettings value) {
        this.entity = value;
    }

    @Override
    public Object getValue(String memberId) {
        if ("entity".equals(memberId)) {
            return this.entity;
        }
        return super.getValue(memberId);
    }

    @Override
    public void setValue(String memberId, Object value) {
        if ("entity".equals(memberId)) {
            // A value that is not a PassiveSegmentSettings throws ClassCastException; null is
            // accepted.
            this.entity = (PassiveSegmentSettings) value;
            return;
        }
        super.setValue(memberId, value);
    }
}
