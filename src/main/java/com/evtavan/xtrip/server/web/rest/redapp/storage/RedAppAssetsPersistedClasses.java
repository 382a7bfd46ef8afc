/*
 * Registers the two RedApp entity classes, SendRedAppCounterData and RedAppExtrasAssetData,
 * filling the list once in the constructor and handing it out as a view.
 */
package com.evtavan.xtrip.server.web.rest.redapp.storage;

import com.evtavan.xtrip.server.db.PersistedClasses;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class RedAppAssetsPersistedClasses implements PersistedClasses {

    private final Collection<Class<?>> classes = new ArrayList<>();

    public RedAppAssetsPersistedClasses() {
        classes.add(SendRedAppCounterData.class);
        classes.add(RedAppExtrasAssetData.class);
    }

    @Override
    public Collection<Class<?>> getClasses() {
        // Callers get an unmodifiable view, so they cannot add or remove entity classes.
        return Collections.unmodifiableCollection(classes);
    }

}
