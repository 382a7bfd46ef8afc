package com.evtavan.xtrip.common.model.system;

import com.evtavan.xtrip.server.db.storage.model.BaseIndexData;

import javax.persistence.Entity;

import org.hibernate.annotations.Index;

/**
 * Persistent index row of a settings entity. Every setter also passes its value
 * to the aggregator, if one is set.
 */
@Entity
public class BasicSystemSettingsIndexData extends BaseIndexData<BaseSystemSettings, BasicSystemSettingsIndex> {

    /**
     * Database index on compoundKey, the column settings rows are searched by.
     */
    @Index(name = "BasicSystemSettingsIndexData_compoundKey")
    private String compoundKey;

    public void setCompoundKey(String compoundKey) {
        this.compoundKey = compoundKey;
        // Runs after the field is set; a null key is passed on as well.
        aggregate(compoundKey);
    }
}
