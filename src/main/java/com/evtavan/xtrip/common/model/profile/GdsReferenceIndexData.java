package com.evtavan.xtrip.common.model.profile;

import com.evtavan.xtrip.common.model.dict.GdsName;
import com.evtavan.xtrip.server.db.storage.model.BaseIndexData;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.hibernate.annotations.Index;

/**
 * Persistent index row of one GDS reference of a person. Every setter also passes its value to
 * the aggregator, if one is set.
 */
@Entity
public class GdsReferenceIndexData extends BaseIndexData<Person, GdsReferenceIndex> {

    /**
     * Stored by name, not ordinal, so reordering GdsName keeps stored rows valid.
     */
    @Enumerated(EnumType.STRING)
    private GdsName gdsName;

    /**
     * Indexed for looking up a person by agent sign.
     */
    @Index(name = "GdsReferenceIndexData_reference")
    private String reference;

    /**
     * Indexed for looking up persons by pseudo city code.
     */
    @Index(name = "GdsReferenceIndexData_agencyCode")
    private String agencyCode;

    public void setGdsName(GdsName gdsName) {
        this.gdsName = gdsName;
        aggregate(gdsName);
    }

    public void setReference(String reference) {
        this.reference = reference;
        aggregate(reference);
    }

    public void setAgencyCode(String agencyCode) {
        this.agencyCode = agencyCode;
        aggregate(agencyCode);
    }
}
