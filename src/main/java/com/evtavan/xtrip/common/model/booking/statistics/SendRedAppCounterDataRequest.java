package com.evtavan.xtrip.common.model.booking.statistics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * RedApp counter items sent by a licensed server to the licence server, with its licence key.
 */
public class SendRedAppCounterDataRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Every new request gets a fresh random uid, so items sent again inside a new request arrive
     * under a different request uid.
     */
    private final String uid = UUID.randomUUID().toString();

    private String licenseKey;

    private final List<RedAppCounterItem> items = new ArrayList<>();

    public String getUid() {
        return uid;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    /**
     * This is the live list: add items through it.
     */
    public List<RedAppCounterItem> getItems() {
        return items;
    }
}
