package com.evtavan.xtrip.common.support.model.storage;

import com.evtavan.xtrip.common.support.model.licence2.MomLicenceCardIndexData;
import com.evtavan.xtrip.server.db.PersistedClasses;

import java.util.Collection;
import java.util.Collections;

/**
 * Lists the persistent data classes of the support model (the licence card index rows).
 */
public class ModelPersistedClasses implements PersistedClasses {

    @Override
    public Collection<Class<?>> getClasses() {
        // Only MomLicenceCardIndexData is listed; singletonList returns an immutable list, so
        // callers cannot add to it.
        return Collections.singletonList(MomLicenceCardIndexData.class);
    }
}
