/*
 * Wires the support module into Hibernate physical storage when the registry calls configure. It
 * first registers two sets of persisted classes: the shared model ones and the support statistics
 * data classes. It then maps each common statistics model type to the server-side entity class
 * that stores it, so storage can convert between the two. It keeps no state of its own; everything
 * is written into the registry passed in.
 */
package com.evtavan.xtrip.server.support;

import com.evtavan.xtrip.common.support.model.stats.ProductStatistics;
import com.evtavan.xtrip.common.support.model.stats.ProductStatisticsActionSourceRef;
import com.evtavan.xtrip.common.support.model.stats.ProductStatisticsAgencyRef;
import com.evtavan.xtrip.common.support.model.stats.ProductStatisticsArchive;
import com.evtavan.xtrip.common.support.model.stats.ProductStatisticsGdsRef;
import com.evtavan.xtrip.common.support.model.stats.ProductStatisticsLicenseRef;
import com.evtavan.xtrip.common.support.model.stats.ProductStatisticsProductTypeRef;
import com.evtavan.xtrip.common.support.model.stats.ProductStatisticsStatusRef;
import com.evtavan.xtrip.common.support.model.stats.RedAppCounter;
import com.evtavan.xtrip.common.support.model.stats.RedAppCounterArchive;
import com.evtavan.xtrip.common.support.model.storage.ModelPersistedClasses;
import com.evtavan.xtrip.server.db.storage.hibernate.HibernatePhysicalStorageConfigurator;
import com.evtavan.xtrip.server.db.storage.hibernate.HibernatePhysicalStorageRegistry;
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

public class SupportHibernateStorageConfigurator implements HibernatePhysicalStorageConfigurator {

	@Override
	public void configure(HibernatePhysicalStorageRegistry registry) {
        // The shared model classes are registered before the support module's own list, and both
        // go to the same registry.
        registry.registerPersistedClasses(new ModelPersistedClasses());
        registry.registerPersistedClasses(new SupportAssetsPersistedClasses());

		// Each call pairs an asset type with its @Entity data class. For example,
		// RedAppCounterArchive is paired with RedAppCounterArchiveData, whose toAsset and
		// fromAsset copy fields between the two. The ten pairs match the ten classes listed in
		// SupportAssetsPersistedClasses.
		registry.registerAssetDataClass(ProductStatisticsStatusRef.class, ProductStatisticsStatusData.class);
		registry.registerAssetDataClass(ProductStatisticsGdsRef.class, ProductStatisticsGdsRefData.class);
		registry.registerAssetDataClass(ProductStatisticsProductTypeRef.class, ProductStatisticsProductTypeData.class);
		registry.registerAssetDataClass(ProductStatisticsAgencyRef.class, ProductStatisticsAgencyRefData.class);
		registry.registerAssetDataClass(ProductStatisticsLicenseRef.class, ProductStatisticsLicenseRefData.class);
		registry.registerAssetDataClass(ProductStatistics.class, ProductStatisticsData.class);
        registry.registerAssetDataClass(RedAppCounter.class, RedAppCounterData.class);
        registry.registerAssetDataClass(RedAppCounterArchive.class, RedAppCounterArchiveData.class);
        registry.registerAssetDataClass(ProductStatisticsActionSourceRef.class, ProductStatisticsActionSourceData.class);
        registry.registerAssetDataClass(ProductStatisticsArchive.class, ProductStatisticsArchiveData.class);
	}


}
