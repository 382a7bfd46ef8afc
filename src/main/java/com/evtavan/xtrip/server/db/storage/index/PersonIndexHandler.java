/*
 * Turns a person into one PersonIndexData row for the entity storage; create fills a new row from
 * the container's person and appends it to the collection the caller passes in, and the handler
 * keeps no state between calls.
 */
package com.evtavan.xtrip.server.db.storage.index;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.profile.Person;
import com.evtavan.xtrip.common.model.profile.PersonIndex;
import com.evtavan.xtrip.common.model.profile.PersonIndexData;
import com.evtavan.xtrip.server.db.storage.model.BaseIndexData;
import com.evtavan.xtrip.server.db.storage.model.DataAggregator;
import com.evtavan.xtrip.server.db.storage.model.IndexHandler;

import java.util.Collection;

/**
 * Builds the one index row of a person: its login name.
 */
public class PersonIndexHandler implements IndexHandler<Person, PersonIndex> {

    @Override
    public Class<? extends BaseIndexData<Person, PersonIndex>> getDataClass() {
        return PersonIndexData.class;
    }

    @Override
    public Class<PersonIndex> getIndexClass() {
        return PersonIndex.class;
    }

    @Override
    public Class<Person> getEntityType() {
        return Person.class;
    }

    @Override
    public void create(EntityContainer<Person> etc, Collection<BaseIndexData<Person, PersonIndex>> indexes) throws Exception {
        PersonIndexData data = new PersonIndexData();
        DataAggregator aggregator = new DataAggregator();
        // Must come before setLoginName, or the login name would not reach the searchable text.
        data.setAggregator(aggregator);
        data.setLoginName(etc.getEntity().getLoginName());
        // DataAggregator trims values, so a login name " ab " gives the text "ab", and a blank or
        // null one gives an empty text.
        data.setAggregatedData(aggregator.toString());
        indexes.add(data);
    }
}
