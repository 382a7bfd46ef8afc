/*
 * Returns the Sabre PCCs the calling user may use for passive-segment import. The user's own
 * allowed-PCC list takes priority. When the profile is not found or that list is empty, the
 * system-wide passive-segment settings supply the list instead. PCCs are upper-cased and null
 * entries are dropped before they are placed in the result.
 */
package com.evtavan.xtrip.server.web.rest.redapp.service.getImportSettings;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.entity.parameters.EntityStorageSearchParameters;
import com.evtavan.xtrip.common.model.gds.sabre.SabrePassiveSegmentsConnectionSettings;
import com.evtavan.xtrip.common.model.gds.sabre.passivesegments.SabrePassiveSegmentsUtil;
import com.evtavan.xtrip.common.model.profile.Person;
import com.evtavan.xtrip.common.model.profile.PersonIndex;
import com.evtavan.xtrip.common.model.profile.SabreProfilesPccSettings;
import com.evtavan.xtrip.common.search.SearchCriterion;
import com.evtavan.xtrip.common.search.SearchQuery;
import com.evtavan.xtrip.common.search.SearchResult;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.ibus.rest.IBusRestContextKeys;
import com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.ImportSettingsResult;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.PassiveSegmentSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class GetImportSettingsProcessor extends BaseProcessor {
    @Override
    public void process(MessageContext ctx) throws Exception {
        String login = ctx.getMandatoryObject(IBusRestRedAppContextKeys.REST_REDAPP_LOGIN);
        List<SabreProfilesPccSettings> pccSettingsList = new ArrayList<>();
        EntityContainer<Person> personCtr = findProfileByLogin(login);
        if (personCtr != null && personCtr.getEntity() != null) {
            pccSettingsList.addAll(personCtr.getEntity().getSabrePassiveSegmentsAllowedPCCs());
        }
        // This fallback also covers a login that matched zero or several profiles, since
        // findProfileByLogin returns null in both cases.
        if (pccSettingsList.isEmpty()) {
            SabrePassiveSegmentsConnectionSettings settings = SabrePassiveSegmentsUtil.getSabrePassiveSegmentsSettings();
            if (settings != null) {
                pccSettingsList.addAll(settings.getAllowedPCCs());
            }
        }
        PassiveSegmentSettings impSettings = new PassiveSegmentSettings();
        // For example, entries with PCCs "ab1", null and "Xy2" yield ["AB1", "XY2"]. The collector
        // adds into the collection returned by getAllowedPccList, and the value returned by
        // collect is not kept.
        pccSettingsList.stream()
                .map(SabreProfilesPccSettings::getPcc)
                .filter(Objects::nonNull)
                .map(String::toUpperCase)
                .collect(Collectors.toCollection(impSettings::getAllowedPccList));
        ImportSettingsResult result = new ImportSettingsResult();
        result.setEntity(impSettings);
        ctx.putObject(IBusRestContextKeys.REST_RESULT, result);
    }

    /**
     * Searches the person index by login name with caching turned off, so the query runs against
     * the store rather than a cached answer. A profile is returned only when exactly one index
     * entry matches.
     */
    private static EntityContainer<Person> findProfileByLogin(String login) {
        SearchQuery query = new SearchQuery();
        query.getCriteria().getCriterions().add(SearchCriterion.eq(PersonIndex.Property.loginName.name(), login));
        SearchResult<PersonIndex> searchResult = EntityStorage.get().search(PersonIndex.class, query,
                new EntityStorageSearchParameters().noCache(true));
        if (searchResult.getData().size() == 1) {
            return EntityStorage.get().resolve(searchResult.getData().get(0).getSource());
        } else {
            return null;
        }
    }
}
