/*
 * Finds the system-wide Sabre passive segments settings: it searches system settings index rows
 * whose compound key is null and resolves each row's container in turn. The first container
 * holding SabrePassiveSegmentsConnectionSettings is returned.
 */
package com.evtavan.xtrip.common.model.gds.sabre.passivesegments;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.gds.sabre.SabrePassiveSegmentsConnectionSettings;
import com.evtavan.xtrip.common.model.system.BaseSystemSettings;
import com.evtavan.xtrip.common.model.system.BasicSystemSettingsIndex;
import com.evtavan.xtrip.common.search.SearchCriterion;
import com.evtavan.xtrip.common.search.SearchQuery;

/**
 * Access to the Sabre passive segments import settings.
 */
public class SabrePassiveSegmentsUtil {

    private SabrePassiveSegmentsUtil() {
    }

    /**
     * The system-wide settings (those without a compound key), or null when none are stored.
     */
    public static SabrePassiveSegmentsConnectionSettings getSabrePassiveSegmentsSettings() {
        SearchQuery query = new SearchQuery();
        query.getCriteria().getCriterions().add(SearchCriterion.eq(BasicSystemSettingsIndex.Property.compoundKey.name(), null));
        for (BasicSystemSettingsIndex index : EntityStorage.get().search(BasicSystemSettingsIndex.class, query).getData()) {
            // A row whose container is gone or holds another kind of settings is skipped, so other
            // system settings without a compound key do not stop the search.
            EntityContainer<BaseSystemSettings> ctr = EntityStorage.get().resolve(index.getSource());
            if (ctr != null && ctr.getEntity() instanceof SabrePassiveSegmentsConnectionSettings settings) {
                return settings;
            }
        }
        return null;
    }
}
