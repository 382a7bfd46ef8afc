package com.evtavan.xtrip.common.model.profile;

import com.evtavan.xtrip.common.model.EntityReference;

import java.io.Serializable;

/**
 * Search index row of one GDS reference of a person; the source is the person.
 */
public class GdsReferenceIndex implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Constant names are used as property names in search criteria and must match
     * GdsReferenceIndexData fields.
     */
    public enum Property {
        gdsName,
        reference,
        agencyCode
    }

    /**
     * EntityStorage.search sets this from the row's source.
     */
    private EntityReference<Person> source;

    public EntityReference<Person> getSource() {
        return source;
    }
}
