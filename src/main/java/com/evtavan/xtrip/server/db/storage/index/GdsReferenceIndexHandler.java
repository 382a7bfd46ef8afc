/*
 * Turns a person into index rows for its GDS references. The getters pair the row, index and
 * entity classes for the storage, and create walks the references of the container's person,
 * appending one filled GdsReferenceIndexData per reference to the caller's collection.
 */
package com.evtavan.xtrip.server.db.storage.index;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.profile.GdsReference;
import com.evtavan.xtrip.common.model.profile.GdsReferenceIndex;
import com.evtavan.xtrip.common.model.profile.GdsReferenceIndexData;
import com.evtavan.xtrip.common.model.profile.Person;
import com.evtavan.xtrip.server.db.storage.model.BaseIndexData;
import com.evtavan.xtrip.server.db.storage.model.DataAggregator;
import com.evtavan.xtrip.server.db.storage.model.IndexHandler;

import java.util.Collection;

/**
 * Builds one index row per GDS reference of a person.
 */
public class GdsReferenceIndexHandler implements IndexHandler<Person, GdsReferenceIndex> {

    @Override
    public Class<? extends BaseIndexData<Person, GdsReferenceIndex>> getDataClass() {
        return GdsReferenceIndexData.class;
    }

    @Override
    public Class<GdsReferenceIndex> getIndexClass() {
        return GdsReferenceIndex.class;
    }

    @Override
    public Class<Person> getEntityType() {
        return Person.class;
    }

    @Override
    public void create(EntityContainer<Person> etc, Collection<BaseIndexData<Person, GdsReferenceIndex>> indexes) throws Exception {
        // A person with two references yields two rows; with no references, create adds nothing.
        for (GdsReference ref : etc.getEntity().getGdsReferences()) {
            GdsReferenceIndexData data = new GdsReferenceIndexData();
            // Each row gets its own aggregator, so the searchable text of one reference never
            // contains the values of another.
            DataAggregator aggregator = new DataAggregator();
            data.setAggregator(aggregator);
            data.setGdsName(ref.getGdsName());
            data.setReference(ref.getReference());
            data.setAgencyCode(ref.getAgencyCode());
            // Read only after all three setters, so the text holds every value they added.
            data.setAggregatedData(aggregator.toString());
            indexes.add(data);
        }
    }
}
