package com.evtavan.xtrip.common.model.profile;

import com.evtavan.xtrip.server.db.storage.model.BaseIndexData;

import javax.persistence.Entity;

import org.hibernate.annotations.Index;

/**
 * Persistent index row of a person. Every setter also passes its value
 * to the aggregator, if one is set.
 */
@Entity
public class PersonIndexData extends BaseIndexData<Person, PersonIndex> {

    /**
     * Named database index, so lookups by login name need no full table scan.
     */
    @Index(name = "PersonIndexData_loginName")
    private String loginName;

    public void setLoginName(String loginName) {
        this.loginName = loginName;
        aggregate(loginName);
    }
}
