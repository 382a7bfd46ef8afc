/*
 * A process-wide registry built once by init. The three configurators fill its collections, and
 * then the collected entity classes are handed to a Hibernate Configuration to build the session
 * factory. The static lookups and HibernateSessions reach it through get(), which throws until
 * init has finished. Configurators must run before buildSessionFactory, because only the classes
 * registered by then are mapped.
 */
package com.evtavan.xtrip.server.db.storage.hibernate;

import com.evtavan.xtrip.common.model.BaseAsset;
import com.evtavan.xtrip.server.db.PersistedClasses;
import com.evtavan.xtrip.server.db.storage.model.BaseAssetData;
import com.evtavan.xtrip.server.db.storage.model.IndexHandler;
import com.evtavan.xtrip.server.support.SupportHibernateStorageConfigurator;
import com.evtavan.xtrip.server.web.rest.redapp.storage.RedAppHibernateStorageConfigurator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.AvailableSettings;
import org.hibernate.cfg.Configuration;
import org.hibernate.dialect.H2Dialect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collects what the configurators register: the entity classes to map, the data class that
 * stores each asset type and the index handlers; {@link #init(String)} builds the session factory.
 */
public class HibernatePhysicalStorageRegistry {

    private static final Logger log = LoggerFactory.getLogger(HibernatePhysicalStorageRegistry.class);

    /**
     * init writes this under its lock and get() reads it without one. Because it is volatile and
     * assigned last, other threads see either null or a fully built registry.
     */
    private static volatile HibernatePhysicalStorageRegistry instance;

    /**
     * The set removes duplicates, for example a class listed by a module and also returned as a
     * handler's data class, and it keeps registration order.
     */
    private final Set<Class<?>> persistedClasses = new LinkedHashSet<>();
    private final Map<Class<? extends BaseAsset>, Class<? extends BaseAssetData<?>>> assetDataClasses = new LinkedHashMap<>();
    private final List<IndexHandler<?, ?>> indexHandlers = new ArrayList<>();
    private SessionFactory sessionFactory;

    /**
     * Runs the configurators and builds the session factory over the database; once per JVM, a
     * later call does nothing.
     */
    public static synchronized void init(String dbUrl) {
        if (instance != null) {
            return;
        }
        HibernatePhysicalStorageRegistry registry = new HibernatePhysicalStorageRegistry();
        // Order matters for asset bindings, because a later binding replaces an earlier one. The
        // platform configurator runs last, so its bindings win for the same asset type.
        new SupportHibernateStorageConfigurator().configure(registry);
        new RedAppHibernateStorageConfigurator().configure(registry);
        new PlatformHibernateStorageConfigurator().configure(registry);
        // Storage always uses the H2 dialect. The update setting makes Hibernate create or alter
        // tables to match the mapped classes at startup, and quoting keeps every table and column
        // name as written.
        Configuration cfg = new Configuration()
                .setProperty(AvailableSettings.URL, dbUrl)
                .setProperty(AvailableSettings.DIALECT, H2Dialect.class.getName())
                .setProperty(AvailableSettings.HBM2DDL_AUTO, "update")
                .setProperty(AvailableSettings.GLOBALLY_QUOTED_IDENTIFIERS, "true");
        registry.persistedClasses.forEach(cfg::addAnnotatedClass);
        registry.sessionFactory = cfg.buildSessionFactory();
        // The instance is assigned only after the factory is built. If buildSessionFactory throws,
        // instance stays null, so a later init starts again.
        instance = registry;
        log.info("storage ready over {}", dbUrl);
    }

    static HibernatePhysicalStorageRegistry get() {
        if (instance == null) {
            throw new IllegalStateException("storage is not initialized");
        }
        return instance;
    }

    public void registerPersistedClasses(PersistedClasses classes) {
        persistedClasses.addAll(classes.getClasses());
    }

    /**
     * Binds the asset type to its data class; a later binding for the same type replaces it.
     */
    public <A extends BaseAsset> void registerAssetDataClass(Class<A> assetClass, Class<? extends BaseAssetData<A>> dataClass) {
        assetDataClasses.put(assetClass, dataClass);
    }

    /**
     * Adds the handler and maps its data class.
     */
    public void registerIndexHandler(IndexHandler<?, ?> handler) {
        indexHandlers.add(handler);
        // The handler's data class is mapped here, so handlers need no separate persisted-class
        // registration.
        persistedClasses.add(handler.getDataClass());
    }

    SessionFactory getSessionFactory() {
        return sessionFactory;
    }

    @SuppressWarnings("unchecked")
    public static <A extends BaseAsset> Class<? extends BaseAssetData<A>> getAssetDataClass(Class<A> assetClass) {
        // The lookup is by exact class, so a subclass of a registered asset type finds nothing and
        // throws.
        Class<? extends BaseAssetData<?>> dataClass = get().assetDataClasses.get(assetClass);
        if (dataClass == null) {
            throw new IllegalArgumentException("no storage for " + assetClass.getName());
        }
        return (Class<? extends BaseAssetData<A>>) dataClass;
    }

    public static List<IndexHandler<?, ?>> getIndexHandlers() {
        // This returns the registry's own list, not a copy.
        return get().indexHandlers;
    }
}
