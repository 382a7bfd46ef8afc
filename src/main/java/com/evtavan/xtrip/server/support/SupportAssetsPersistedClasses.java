/*
 * Supplies the persistence layer with ten server-side statistics data classes, through the
 * PersistedClasses contract. The list is filled once in the constructor and then only handed out
 * read-only.
 */
package com.evtavan.xtrip.server.support;

import com.evtavan.xtrip.server.db.PersistedClasses;
import com.evtavan.xtrip.server.support.model.stats.ProductStatisticsActionSourceData;
import com.evtavan.xtrip.server.support.model.stats.ProductStatisticsAgencyRefData;
import com.evtavan.xtrip.server.support.model.stats.ProductStatisticsArchiveData;
import com.evtavan.xtrip.server.support.model.stats.ProductStatisticsData;
import com.evtavan.xtrip.server.support.model.stats.ProductStatisticsGdsRefData;
import com.evtavan.xtrip.server.support.model.stats.ProductStatisticsLicenseRefData;
import com.evtavan.xtrip.server.support.model.stats.ProductStatisticsProductTypeData;
import com.evtavan.xtrip.server.support.model.stats.ProductStatisticsStatusData;
import com.evtavan.xtrip.server.support.model.stats.RedAppCounterArchiveData;
import com.evtavan.xtrip.server.support.model.stats.RedAppCounterData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class SupportAssetsPersistedClasses implements PersistedClasses {

    /**
     * Holds the classes in the order they are added; it is written only by the constructor.
     */
    private final Collection<Class<?>> classes = new ArrayList<Class<?>>();

    /**
     * SupportHibernateStorageConfigurator registers the same ten data classes, each paired with
     * its asset type. When a class is added here, it should be added there too, so the two lists
     * stay in step.
     */
    public SupportAssetsPersistedClasses() {
        classes.add(ProductStatisticsStatusData.class);
        classes.add(ProductStatisticsGdsRefData.class);
        classes.add(ProductStatisticsProductTypeData.class);
        classes.add(ProductStatisticsLicenseRefData.class);
        classes.add(ProductStatisticsAgencyRefData.class);
        classes.add(ProductStatisticsData.class);
        classes.add(RedAppCounterData.class);
        classes.add(RedAppCounterArchiveData.class);
        classes.add(ProductStatisticsActionSourceData.class);
        classes.add(ProductStatisticsArchiveData.class);
    }

    @Override
    public Collection<Class<?>> getClasses() {
        // Callers get an unmodifiable view and cannot add to or remove from the backing list. The
        // view still reflects that list rather than a snapshot.
        return Collections.unmodifiableCollection(classes);
    }


}
