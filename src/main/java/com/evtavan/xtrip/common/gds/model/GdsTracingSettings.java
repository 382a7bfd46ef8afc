package com.evtavan.xtrip.common.gds.model;

import com.evtavan.xtrip.common.model.system.BaseSystemSettings;

/**
 * Per-user GDS tracing settings: whether tracing is on and whether RedApp REST calls are traced.
 */
public class GdsTracingSettings extends BaseSystemSettings {
    /**
     * Changing this makes instances serialized before the change unreadable.
     */
    private static final long serialVersionUID = 1L;

    private boolean active;
    /**
     * Both flags default to false, meaning tracing is off.
     */
    private boolean saveRedAppTraces;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isSaveRedAppTraces() {
        return saveRedAppTraces;
    }

    public void setSaveRedAppTraces(boolean saveRedAppTraces) {
        this.saveRedAppTraces = saveRedAppTraces;
    }
}
