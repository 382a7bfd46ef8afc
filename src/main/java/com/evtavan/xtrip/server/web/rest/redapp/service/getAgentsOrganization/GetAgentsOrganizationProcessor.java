/*
 * Resolves the agency organization of the RedApp agent making the call, refreshes the stored
 * extras asset for that organization's licence key, and returns the organization with its licensed
 * apps as the REST result. decodeAuth may first replace the agent in the context by looking up the
 * login. The agency is then chosen from the agent's employments that are active now: main
 * employments are tried first, and other employments are tried only when no main one qualifies.
 * Ambiguity at either stage, or no match at all, ends in an end-user error.
 */
package com.evtavan.xtrip.server.web.rest.redapp.service.getAgentsOrganization;

import com.evtavan.xtrip.common.l10n.messages.L10n;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.asset.AssetsStorage;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.profile.OrganizationType;
import com.evtavan.xtrip.common.model.profile.Person;
import com.evtavan.xtrip.common.model.profile.PersonEmployment;
import com.evtavan.xtrip.common.model.profile.PersonIndex;
import com.evtavan.xtrip.common.search.SearchCriterion;
import com.evtavan.xtrip.common.search.SearchQuery;
import com.evtavan.xtrip.common.search.SearchResult;
import com.evtavan.xtrip.common.util.TextUtil;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.ibus.rest.IBusRestContextKeys;
import com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys;
import com.evtavan.xtrip.server.web.rest.redapp.RedAppLicenceChecker;
import com.evtavan.xtrip.server.web.rest.redapp.assets.RedAppExtrasAsset;
import com.evtavan.xtrip.server.web.rest.redapp.service.RestConverter;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.GetAgentsOrganizationResult;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.GetLicensedAppsResult;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

public class GetAgentsOrganizationProcessor extends BaseProcessor {
    @Override
    public void process(MessageContext ctx) throws Exception {
        GetAgentsOrganizationResult result = new GetAgentsOrganizationResult();
        // The empty result is stored before any lookup, so the context already holds a result
        // object if a later step throws.
        ctx.putObject(IBusRestContextKeys.REST_RESULT, result);
        String login = ctx.getMandatoryObject(IBusRestRedAppContextKeys.REST_REDAPP_LOGIN);
        // When the login is non-null this replaces the agent in the context with the profile found
        // by login name; the line below reads whatever ends up there.
        decodeAuth(login, ctx);
        EntityContainer<Person> personContainer = ctx.getMandatoryObject(IBusRestRedAppContextKeys.REST_REDAPP_AGENT);
        Person person = personContainer.getEntity();
        EntityContainer<Organization> organizationContainer = null;
        // An employment counts as active when it has no close date or closes after now, and has no
        // open date or opened before now. For example, opened yesterday and closing tomorrow
        // passes, but an open date exactly equal to now fails, because after() is strict.
        // Organizations that do not resolve, or that lack the AGENCY type, are dropped.
        List<EntityContainer<Organization>> mains = person.getEmployments().stream()
                .filter(PersonEmployment::isMainEmployment)
                .filter(emp -> (emp.getClosed() == null || (new Date().before(emp.getClosed()))) &&
                        (emp.getOpened() == null || (new Date().after(emp.getOpened()))))
                .map(emp -> EntityStorage.get().resolve(emp.getOrganization()))
                .filter(orgCtr -> orgCtr != null && orgCtr.getEntity().getTypes().contains(OrganizationType.AGENCY))
                .collect(Collectors.toList());
        // Exactly one qualifying main employment wins. Two or more are treated as an ambiguity
        // rather than resolved by picking one.
        if (mains.size() == 1) {
            organizationContainer = mains.get(0);
        } else if (!mains.isEmpty()) {
            throw Xeption.forEndUser(L10n.get("SEVERAL_MAIN_EMPLOYMENTS_FOUND"));
        } else {
            // This pass uses the same filters over every employment, but any main employment
            // already failed them above. So in practice only non-main employments can reach this
            // list.
            List<EntityContainer<Organization>> notMains = person.getEmployments().stream()
                    .filter(emp -> (emp.getClosed() == null || (new Date().before(emp.getClosed()))) &&
                            (emp.getOpened() == null || (new Date().after(emp.getOpened()))))
                    .map(emp -> EntityStorage.get().resolve(emp.getOrganization()))
                    .filter(orgCtr -> orgCtr != null && orgCtr.getEntity().getTypes().contains(OrganizationType.AGENCY))
                    .collect(Collectors.toList());
            // One match is used, and several raise NO_MAIN_EMPLOYMENT_FOUND. None leaves the
            // container null, which produces NO_EMPLOYMENT_FOUND below.
            if (notMains.size() == 1) {
                organizationContainer = notMains.get(0);
            } else if (!notMains.isEmpty()) {
                throw Xeption.forEndUser(L10n.get("NO_MAIN_EMPLOYMENT_FOUND"));
            }
        }
        if (organizationContainer != null) {
            String licenseKey = organizationContainer.getEntity().getRedappSettings().getLicenseKey();
            GetLicensedAppsResult getLicensedAppsResult = RedAppLicenceChecker.getLicensedApps(licenseKey);
            RedAppExtrasAsset asset = AssetsStorage.get().find(RedAppExtrasAsset.class, RedAppExtrasAsset.Property.licence.name(), licenseKey);
            // The stored asset for this licence key is kept in step with the latest licence check.
            // It is deleted when no extras come back. Otherwise it is reused, or created if
            // absent, and its old extras are cleared before the current ones are added, so stale
            // extras never remain.
            if (getLicensedAppsResult.getExtras().isEmpty()) {
                if (asset != null) {
                    AssetsStorage.get().delete(asset);
                }
            } else {
                if (asset == null) {
                    asset = new RedAppExtrasAsset();
                } else {
                    asset.getExtras().clear();
                }
                asset.setLicence(licenseKey);
                asset.getExtras().addAll(getLicensedAppsResult.getExtras());
                AssetsStorage.get().save(asset);
            }
            result.setLicensedApps(getLicensedAppsResult);
            result.setEntity(RestConverter.convertAgentsOrganizationToRest(organizationContainer));

            // has_license_key logs only whether the key is non-blank, not the key itself.
            log.info(String.format(
                    "LICENSE_REQUSEST: RedApp_user: %s, profile: %s, organization: %s, has_license_key: %s, app_list: %s, extras_list: %s",
                    login,
                    person,
                    organizationContainer.toReference(),
                    TextUtil.nonBlank(licenseKey),
                    getLicensedAppsResult.getApps().stream()
                            .map(Enum::name)
                            .collect(Collectors.joining(",")),
                    getLicensedAppsResult.getExtras().stream()
                            .map(Enum::name)
                            .collect(Collectors.joining(","))));
            ctx.putObject(IBusRestContextKeys.REST_RESULT, result);
        } else {
            throw Xeption.forEndUser(L10n.get("NO_EMPLOYMENT_FOUND"));
        }
    }

    /**
     * Finds the profile whose index has this login name and stores it in the context as the agent.
     * With zero hits it logs and throws. With several hits the first one is used. If the index's
     * source does not resolve to a person, it also throws. A null login leaves the context
     * unchanged.
     */
    private void decodeAuth(String login, MessageContext ctx) throws Exception {
        if (login != null) {
            EntityStorage entityStorage = EntityStorage.get();
            SearchQuery searchQuery = new SearchQuery();
            searchQuery.getCriteria().getCriterions().add(SearchCriterion.eq(PersonIndex.Property.loginName.name(), login));
            SearchResult<PersonIndex> searchResult = entityStorage.search(PersonIndex.class, searchQuery);
            if (searchResult.getData().size() == 0) {
                String msg = String.format("NO PROFILE FOUND IN MOM WITH LOGIN %s", "");
                log.error(msg);
                throw Xeption.forEndUser(msg);
            }
            PersonIndex personIndex = searchResult.getData().get(0);
            EntityContainer<Person> personContainer = entityStorage.resolve(personIndex.getSource());
            if (personContainer == null) {
                String msg = String.format("PERSON PROFILE NOT RESOLVED FOR LOGIN %s", "");
                log.error(msg);
                throw Xeption.forEndUser(msg);
            }
            ctx.putObject(IBusRestRedAppContextKeys.REST_REDAPP_AGENT, personContainer);
        }
    }
}
