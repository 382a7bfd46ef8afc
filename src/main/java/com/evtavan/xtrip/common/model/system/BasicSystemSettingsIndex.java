/*
 * Index row that pairs a settings entity's compound key with a reference back to that entity, so a
 * search by key leads to the settings object.
 */
package com.evtavan.xtrip.common.model.system;

import com.evtavan.xtrip.common.model.EntityReference;

import java.io.Serializable;

/** Index row of a settings entity, searched by its compound key. */
public class BasicSystemSettingsIndex implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Each constant name matches a field of this row; search criteria name properties by these
     * constants.
     */
    public enum Property {
        compoundKey
    }

    private String compoundKey;
    private EntityReference<BaseSystemSettings> source;

    public String getCompoundKey() {
        return compoundKey;
    }

    public void setCompoundKey(String compoundKey) {
        this.compoundKey = compoundKey;
    }

    public EntityReference<BaseSystemSettings> getSource() {
        return source;
    }

    public void setSource(EntityReference<BaseSystemSettings> source) {
        this.source = source;
    }
}
