package com.evtavan.xtrip.server.db;

import java.util.Collection;

/**
 * A module's list of JPA entity classes for the storage to map.
 */
public interface PersistedClasses {

    /**
     * The single method lets a lambda supply the list, as PlatformHibernateStorageConfigurator
     * does.
     */
    Collection<Class<?>> getClasses();
}
