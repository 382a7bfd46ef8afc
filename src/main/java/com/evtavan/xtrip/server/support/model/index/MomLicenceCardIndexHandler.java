/*
 * Builds the searchable index record for a MomLicenceCard. It copies identifying fields,
 * configuration flags and a few derived booleans into one flat MomLicenceCardIndexData. The three
 * class getters tell the storage layer which entity, index and data types this handler serves.
 * create adds exactly one record to the collection it is given.
 */
package com.evtavan.xtrip.server.support.model.index;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.support.model.licence2.MomLicenceCard;
import com.evtavan.xtrip.common.support.model.licence2.MomLicenceCardIndex;
import com.evtavan.xtrip.common.support.model.licence2.MomLicenceCardIndexData;
import com.evtavan.xtrip.server.db.storage.model.BaseIndexData;
import com.evtavan.xtrip.server.db.storage.model.DataAggregator;
import com.evtavan.xtrip.server.db.storage.model.IndexHandler;
import com.evtavan.xtrip.server.support.helpers.LicenceKeyHelper;

import java.util.Collection;

public class MomLicenceCardIndexHandler implements IndexHandler<MomLicenceCard, MomLicenceCardIndex> {
    @Override
    public Class<? extends BaseIndexData<MomLicenceCard, MomLicenceCardIndex>> getDataClass() {
        return MomLicenceCardIndexData.class;
    }

    @Override
    public Class<MomLicenceCardIndex> getIndexClass() {
        return MomLicenceCardIndex.class;
    }

    @Override
    public Class<MomLicenceCard> getEntityType() {
        return MomLicenceCard.class;
    }

    @Override
    public void create(EntityContainer<MomLicenceCard> etc, Collection<BaseIndexData<MomLicenceCard, MomLicenceCardIndex>> indexes) throws Exception {
        MomLicenceCardIndexData data = new MomLicenceCardIndexData();
        MomLicenceCard entity = etc.getEntity();
        DataAggregator aggregator = new DataAggregator();
        data.setAggregator(aggregator);
        data.setAppId(entity.getAppId());
        data.setLicenceKey(entity.getLicenceKey());
        // Only whether a restriction list is non-empty is indexed. Two allowed IP addresses give
        // true and an empty list gives false; the addresses themselves are not stored.
        data.setIpRestrictions(!entity.getAllowedIpAddresses().isEmpty());
        data.setMacRestrictions(!entity.getAllowedMacAddresses().isEmpty());
        data.setActive(entity.isActive());
        data.setName(entity.getName());
        // The creation date comes from the container, while the last-update date comes from the
        // entity's installation-updated value.
        data.setDateOfCreation(etc.getCreated());
        data.setDateOfLastUpdating(entity.getInstallationUpdated());
        data.setIbeEnabled(entity.getConfiguration().isIbeEnabled());
        data.setRegionalVariation(entity.getConfiguration().getRegionalVariation());
        data.setOnlineGdsEnabled(entity.getConfiguration().isOnlineGdsEnabled());
        data.setRestrictedStorage(entity.getConfiguration().isRestrictedStorage());
        data.setShowTuiReports(entity.getConfiguration().isShowTuiReports());
        data.setTravelPolicyAuthEnabled(entity.getConfiguration().isTravelPolicyAuthEnabled());
        data.setCollectTechnicalFee(entity.getConfiguration().isCollectTechnicalFee());
        data.setCollectTechnicalFeeBeginDate(entity.getConfiguration().getCollectTechnicalFeeBeginDate());
        // The offline flag is derived from the licence key by LicenceKeyHelper, not read from the
        // card.
        data.setOfflineLicence(LicenceKeyHelper.isOfflineMom(entity.getLicenceKey()));

        // The aggregator's text is taken only after every setter above has run, so moving this
        // line earlier would capture it before those calls.
        data.setAggregatedData(aggregator.toString());

        indexes.add(data);
    }
}
