/*
 * Serializable search row pointing back to its person through an entity reference; the nested
 * Property enum names the indexed column, loginName.
 */
package com.evtavan.xtrip.common.model.profile;

import com.evtavan.xtrip.common.model.EntityReference;

import java.io.Serializable;

/**
 * Search index row of a person.
 */
public class PersonIndex implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum Property {
        loginName
    }

    private EntityReference<Person> source;

    public EntityReference<Person> getSource() {
        return source;
    }
}
