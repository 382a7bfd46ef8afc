/*
 * Keeps each entity as Java-serialized bytes in an EntityContainerData row keyed by the container
 * uid, next to index rows (BaseIndexData subclasses) that make it searchable. save serializes the
 * entity, inserts or updates the container row, then rebuilds the index rows of every registered
 * IndexHandler whose entity type matches. find and search look up the handler for an index class
 * to get its persistent row class and run a HibernateSearch query inside HibernateSessions.run.
 * find resolves the first hit to its container, while search copies each row into an index object.
 * An index class with no registered handler makes find and search throw before any session opens.
 */
package com.evtavan.xtrip.common.model.entity;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.entity.parameters.EntityStorageSearchParameters;
import com.evtavan.xtrip.common.search.SearchCriterion;
import com.evtavan.xtrip.common.search.SearchQuery;
import com.evtavan.xtrip.common.search.SearchResult;
import com.evtavan.xtrip.server.db.storage.entity.EntityContainerData;
import com.evtavan.xtrip.server.db.storage.hibernate.HibernatePhysicalStorageRegistry;
import com.evtavan.xtrip.server.db.storage.hibernate.HibernateSearch;
import com.evtavan.xtrip.server.db.storage.hibernate.HibernateSessions;
import com.evtavan.xtrip.server.db.storage.model.BaseIndexData;
import com.evtavan.xtrip.server.db.storage.model.IndexHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Storage of entity containers; searches run over the index rows of an index class (such as
 * OrganizationIndex) and return index objects whose source resolves to the container.
 */
public class EntityStorage {

    private static final EntityStorage INSTANCE = new EntityStorage();

    /**
     * Protected, so outside the package only subclasses can create further instances; other
     * callers go through get().
     */
    protected EntityStorage() {
    }

    public static EntityStorage get() {
        return INSTANCE;
    }

    /**
     * The container of the first index row whose property equals the value, or null.
     */
    public <E> EntityContainer<E> find(Class<?> indexClass, String property, Object value) {
        return find(indexClass, property, value, new EntityStorageSearchParameters());
    }

    public <E> EntityContainer<E> find(Class<?> indexClass, String property, Object value,
                                       EntityStorageSearchParameters parameters) {
        SearchQuery query = new SearchQuery();
        query.getCriteria().getCriterions().add(SearchCriterion.eq(property, value));
        // At most one row is read, and the first row the search returns wins when several match.
        query.setLimit(1);
        Class<? extends BaseIndexData<?, ?>> dataClass = handler(indexClass).getDataClass();
        // The row mapper keeps only each row's source reference, so no index object is built on
        // this path.
        List<EntityReference<E>> sources = HibernateSessions.run(session ->
                HibernateSearch.search(session, dataClass, query, BaseIndexData::<E>getSource)).getData();
        // Even with a hit the result can be null, because resolve gives null when the container
        // row no longer exists.
        return sources.isEmpty() ? null : resolve(sources.get(0));
    }

    public <I> SearchResult<I> search(Class<I> indexClass, SearchQuery query) {
        return search(indexClass, query, new EntityStorageSearchParameters());
    }

    /**
     * The index objects of the matching rows: their fields copied from the row's same-named
     * columns, the source referring to the indexed container.
     */
    public <I> SearchResult<I> search(Class<I> indexClass, SearchQuery query, EntityStorageSearchParameters parameters) {
        Class<? extends BaseIndexData<?, ?>> dataClass = handler(indexClass).getDataClass();
        return HibernateSessions.run(session -> HibernateSearch.search(session, dataClass, query, row -> {
            // indexClass needs a no-argument constructor reachable by reflection.
            I index = indexClass.getDeclaredConstructor().newInstance();
            // Only fields declared on indexClass itself are copied, not inherited ones.
            for (Field field : indexClass.getDeclaredFields()) {
                // Static fields such as serialVersionUID are not columns and must not be
                // overwritten.
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                // source is not a column: it comes from the row's reference, e.g.
                // OrganizationIndex.source gets the row's source and redappLicenseKey is copied
                // from OrganizationIndexData.redappLicenseKey.
                if (field.getName().equals("source")) {
                    field.set(index, row.getSource());
                } else {
                    // Every other index field needs a field of the same name declared on the data
                    // class itself, or getDeclaredField throws NoSuchFieldException.
                    Field column = dataClass.getDeclaredField(field.getName());
                    column.setAccessible(true);
                    field.set(index, column.get(row));
                }
            }
            return index;
        }));
    }

    /**
     * The referenced container, or null for a null reference or a missing container.
     */
    @SuppressWarnings("unchecked")
    public <E> EntityContainer<E> resolve(EntityReference<E> reference) {
        if (reference == null) {
            return null;
        }
        return HibernateSessions.run(session -> {
            // Session.get returns null for an unknown uid instead of throwing.
            EntityContainerData data = session.get(EntityContainerData.class, reference.getUid());
            if (data == null) {
                return null;
            }
            // Reads back the bytes save wrote with ObjectOutputStream, so the entity classes must
            // still be serialization-compatible.
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data.getData()))) {
                // The cast to E is not checked here; a wrong type fails only where the caller uses
                // the entity.
                EntityContainer<E> container = new EntityContainer<>(data.getUid(), data.getCreated(), (E) in.readObject());
                // The data source is kept in its own column, not in the serialized bytes, so it is
                // restored separately.
                container.getVersionInfo().setDataSource(data.getDataSource());
                return container;
            }
        });
    }

    /**
     * Stores the container whole and rewrites its index rows (at once, whatever reindex says).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void save(EntityContainer<?> container, boolean reindex) {
        Object entity = container.getEntity();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Serializing before opening the session means a non-serializable entity fails with
        // IllegalArgumentException and nothing is written.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(entity);
        } catch (Exception e) {
            throw new IllegalArgumentException("entity cannot be serialized: " + e.getMessage(), e);
        }
        HibernateSessions.run(session -> {
            // An existing row is loaded and updated in place; only a new one needs session.save
            // below.
            EntityContainerData data = session.get(EntityContainerData.class, container.getUid());
            boolean isNew = data == null;
            if (isNew) {
                data = new EntityContainerData();
                data.setUid(container.getUid());
            }
            data.setType(entity.getClass().getName());
            data.setCreated(container.getCreated());
            data.setDataSource(container.getVersionInfo().getDataSource());
            data.setData(bytes.toByteArray());
            if (isNew) {
                session.save(data);
            }
            // Several handlers can match one entity, and each keeps its own index rows.
            for (IndexHandler handler : HibernatePhysicalStorageRegistry.getIndexHandlers()) {
                if (!handler.getEntityType().isInstance(entity)) {
                    continue;
                }
                // Old rows are deleted by source uid first, so rows from the previous save do not
                // linger; a handler that creates no rows removes the entity from that index.
                session.createQuery("delete from " + handler.getDataClass().getName() + " where sourceUid = :uid")
                        .setParameter("uid", container.getUid()).executeUpdate();
                List<BaseIndexData<?, ?>> rows = new ArrayList<>();
                handler.create(container, rows);
                for (BaseIndexData<?, ?> row : rows) {
                    // The source is set on every row here, so handlers need not set it.
                    row.setSource(container.toReference());
                    session.save(row);
                }
            }
            // HibernateSessions.run expects a value; there is none to return.
            return null;
        });
    }

    /**
     * Matches by class identity, so a subclass of a registered index class finds no handler; the
     * first registered match wins.
     */
    private static IndexHandler<?, ?> handler(Class<?> indexClass) {
        return HibernatePhysicalStorageRegistry.getIndexHandlers().stream()
                .filter(h -> h.getIndexClass() == indexClass).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no index handler for " + indexClass.getName()));
    }
}
