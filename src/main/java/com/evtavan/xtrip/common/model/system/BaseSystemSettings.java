package com.evtavan.xtrip.common.model.system;

import java.io.Serializable;

/**
 * Base of settings entities. Settings belong to the scope named by their compound key (see
 * CommonHelper.getCompoundKey) and are found through BasicSystemSettingsIndex.
 */
public abstract class BaseSystemSettings implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The key the settings are found by through their index row; null until set.
     */
    private String compoundKey;

    public String getCompoundKey() {
        return compoundKey;
    }

    public void setCompoundKey(String compoundKey) {
        this.compoundKey = compoundKey;
    }
}
