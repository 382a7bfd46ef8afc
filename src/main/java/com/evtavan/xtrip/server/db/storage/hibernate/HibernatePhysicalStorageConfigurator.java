package com.evtavan.xtrip.server.db.storage.hibernate;

/**
 * Registers a module's persisted classes and asset data classes with the registry.
 */
public interface HibernatePhysicalStorageConfigurator {

    /**
     * Called from HibernatePhysicalStorageRegistry.init before the session factory is built.
     * Classes added after that are not mapped.
     */
    void configure(HibernatePhysicalStorageRegistry registry);
}
