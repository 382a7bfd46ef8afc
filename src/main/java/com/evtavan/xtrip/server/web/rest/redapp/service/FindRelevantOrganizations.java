/*
 * Works out which client organization and which agency a RedApp request belongs to, and stores
 * both in the context together with the agent person. The client comes from the itinerary's
 * customer number or, when that number is blank, from remark text that matches the agency's
 * customer-ID templates. The agency comes from the agent's currently open employments in
 * agency-type organizations, and a single main employment is preferred. Two configured flags
 * decide what happens when a result is missing or ambiguous: for the agency it throws an end-user
 * error, and for the client it adds messages to the shared list. The itinerary, login and message
 * list must already be in the context.
 */
package com.evtavan.xtrip.server.web.rest.redapp.service;

import com.evtavan.xtrip.common.l10n.messages.L10n;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.asset.AssetsStorage;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.profile.OrganizationIndex;
import com.evtavan.xtrip.common.model.profile.OrganizationType;
import com.evtavan.xtrip.common.model.profile.Person;
import com.evtavan.xtrip.common.model.profile.PersonEmployment;
import com.evtavan.xtrip.common.model.profile.PersonIndex;
import com.evtavan.xtrip.common.model.redapp.sws.Itinerary;
import com.evtavan.xtrip.common.search.SearchCriterion;
import com.evtavan.xtrip.common.search.SearchQuery;
import com.evtavan.xtrip.common.util.TextUtil;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys;
import com.evtavan.xtrip.server.web.rest.redapp.assets.RedAppExtrasAsset;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedAppExtra;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static com.evtavan.xtrip.common.model.Xeption.forEndUser;
import static com.evtavan.xtrip.common.util.TextUtil.isBlank;
import static com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys.ITINERARY;
import static com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys.REDAPP_AGENCY_CLIENT;
import static com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys.REDAPP_CLIENT_ORGANIZATION;
import static com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys.REDAPP_MESSAGES;
import static com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys.REST_REDAPP_AGENT;
import static com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys.REST_REDAPP_LOGIN;
import static com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys.REST_REDAPP_PREMIUM_QC;
import static com.evtavan.xtrip.server.web.rest.redapp.RedAppUtils.buildMessage;
import static com.evtavan.xtrip.server.web.rest.redapp.RedAppUtils.getPrefix;
import static com.evtavan.xtrip.server.web.rest.redapp.RedAppUtils.remarkTypes;
import static com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappMessageType.Error;
import static com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappMessageType.Warning;

/**
 * процессор требует {@link IBusRestRedAppContextKeys#ITINERARY} и {@link IBusRestRedAppContextKeys#REST_REDAPP_LOGIN}
 * добавляет в контекст {@link IBusRestRedAppContextKeys#REDAPP_AGENCY_CLIENT} и {@link IBusRestRedAppContextKeys#REDAPP_CLIENT_ORGANIZATION} если найдены
 * параметры:
 * <ul><li>validate-client</li>
 * <li>validate-agency</li> - по умолчанию false
 * </ul>
 */
public class FindRelevantOrganizations extends BaseProcessor {

    /**
     * When true, a client that is not found adds error or warning messages to the shared list, and
     * the request continues.
     */
    private boolean validateClient = false;
    /**
     * When true and the agent is found, any agency lookup that does not end with exactly one
     * organization throws an end-user error.
     */
    private boolean validateAgency = false;

    /**
     * Absent keys keep the false defaults; Boolean.parseBoolean turns any value other than a
     * case-insensitive "true", including null, into false.
     */
    @Override
    public void configure(Map<String, String> parameters) {
        if(parameters.containsKey("validate-client")){
            validateClient = Boolean.parseBoolean(parameters.get("validate-client"));
        }
        if(parameters.containsKey("validate-agency")){
            validateAgency = Boolean.parseBoolean(parameters.get("validate-agency"));
        }
    }

    @Override
    public void process(MessageContext ctx) throws Exception {
        Itinerary itinerary = ctx.getMandatoryObject(ITINERARY);
        String login = ctx.getMandatoryObject(REST_REDAPP_LOGIN);
        List<RedappMessage> messages = ctx.getMandatoryObject(REDAPP_MESSAGES);
        // Both stay null unless a match is found, and they are written to the context even when
        // null.
        EntityContainer<Organization> clientCtr = null;
        EntityContainer<Organization> agencyCtr = null;
        // Gathers every non-blank number captured from remarks under all templates tried, so that
        // client validation can report each one.
        List<String> dkNumbersFromRemarks = new ArrayList<>();

        if(!isBlank(itinerary.getDkNumber())){
            clientCtr = byDk(itinerary.getDkNumber());
        }

        // When no person matches the login, no agency is resolved and the remark search is
        // skipped, so only the itinerary's own customer number can give a client.
        EntityContainer<Person> agent = EntityStorage.get().find(PersonIndex.class, PersonIndex.Property.loginName.name(), login);
        if(agent != null){
            // Keeps main employments that are open now. A null closed date means open-ended and a
            // null opened date means no start limit. Both comparisons are strict, so an employment
            // that opens or closes at exactly this instant is left out. Only organizations that
            // resolve and whose types include AGENCY count.
            List<EntityContainer<Organization>> mains = agent.getEntity().getEmployments().stream()
                    .filter(PersonEmployment::isMainEmployment)
                    .filter(emp -> (emp.getClosed() == null || new Date().before(emp.getClosed())) && (emp.getOpened() == null || new Date().after(emp.getOpened())))
                    .map(emp -> EntityStorage.get().resolve(emp.getOrganization())).filter(orgCtr -> orgCtr != null && orgCtr.getEntity().getTypes().contains(OrganizationType.AGENCY)).collect(Collectors.toList());

            if(mains.size() == 1){
                agencyCtr = mains.get(0);
            } else {
                // With no main agency employment, it falls back to all open agency employments.
                // Exactly one is taken; several throw only when validating; none leaves the agency
                // null.
                if(mains.isEmpty()){
                    List<EntityContainer<Organization>> notMains = agent.getEntity().getEmployments().stream()
                            .filter(emp -> (emp.getClosed() == null || new Date().before(emp.getClosed())) && (emp.getOpened() == null || new Date().after(emp.getOpened())))
                            .map(emp -> EntityStorage.get().resolve(emp.getOrganization())).filter(orgCtr -> orgCtr != null && orgCtr.getEntity().getTypes().contains(OrganizationType.AGENCY)).collect(Collectors.toList());

                    if(notMains.size() == 1){
                        agencyCtr = notMains.get(0);
                    } else if (validateAgency && !notMains.isEmpty()) {
                        throw forEndUser(L10n.get("NO_MAIN_EMPLOYMENT_FOUND"));
                    }
                } else if (validateAgency) {
                    throw forEndUser(L10n.get("SEVERAL_MAIN_EMPLOYMENTS_FOUND"));
                }
            }

            // Covers the case where no open agency employment exists at all, which the branches
            // above leave without an error.
            if(validateAgency && agencyCtr == null) {
                throw forEndUser(L10n.get("NO_EMPLOYMENT_FOUND"));
            }

            // The agency's licence key selects its extras asset. Only true is ever written here,
            // so when no asset or no premium extra is found, the key is left untouched.
            if(agencyCtr != null){
                //проверка настроек агентства
                RedAppExtrasAsset asset = AssetsStorage.get()
                        .find(RedAppExtrasAsset.class, RedAppExtrasAsset.Property.licence.name(), agencyCtr.getEntity().getRedappSettings().getLicenseKey());

                if(asset != null && asset.getExtras().contains(RedAppExtra.QUALITY_CHECK_PREMIUM)) {
                    ctx.putObject(REST_REDAPP_PREMIUM_QC, true);
                }
            }

            // Remarks are searched only when the itinerary has no customer number. A number that
            // is given but not found is not replaced from remarks.
            if(agencyCtr != null && clientCtr == null && isBlank(itinerary.getDkNumber())) {
                // поиск клиента по номерам из ремарок, подходящих под шаблоны агентства
                for(String rt: agencyCtr.getEntity().getRedappSettings().getCustomerIDRemarkTemplates()){
                    // Each template becomes a prefix with its dots escaped, followed by a capture
                    // of the rest. The whole string formed by the remark type's prefix plus the
                    // remark text must match. For example, template CID. gives CID\.(.+); on the
                    // text "CID. 4711" it captures " 4711", which is trimmed to "4711". Only
                    // remarks whose type is in remarkTypes are tried.
                    List<String> numbers = itinerary.getRemarks().stream()
                            .filter(r -> remarkTypes.contains(r.getType()))
                            .map(r -> Pattern.compile(rt.replaceAll("\\.","\\\\.") + "(.+)")
                                    .matcher(getPrefix(r.getType()) + r.getText()))
                            .filter(Matcher::matches)
                            .map(m -> m.group(1).trim()).filter(TextUtil::nonBlank)
                            .peek(dkNumbersFromRemarks::add)
                            .collect(Collectors.toList());

                    // The first captured number that resolves to an organization wins; later
                    // templates are tried only when none resolved.
                    clientCtr = numbers.stream().map(this::byDk).filter(Objects::nonNull).findFirst().orElse(null);
                    if(clientCtr != null){
                        break;
                    }
                }

            }


        }


        // Client validation only reports and never throws. Numbers from remarks give one error
        // each, no number at all gives a warning, and an unknown itinerary number gives a single
        // error.
        if(validateClient && clientCtr == null){
            if(isBlank(itinerary.getDkNumber())){
                // This list can be non-empty only when the remark search ran, which needs a found
                // agent with an agency and a blank itinerary number.
                if(!dkNumbersFromRemarks.isEmpty()){
                    for(String dkNumber: dkNumbersFromRemarks) {
                        messages.add(buildMessage(Error, "NOT_FOUND_ORGANIZATION_WITH_CUSTOMER_NUMBER", dkNumber));
                    }
                } else {
                    messages.add(buildMessage(Warning, "DK_NOT_FOUND_IN_PNR"));
                }
            } else {
                messages.add(buildMessage(Error, "NOT_FOUND_ORGANIZATION_WITH_CUSTOMER_NUMBER", itinerary.getDkNumber()));
            }

        }

        // All three keys are written even when the value is null.
        ctx.putObject(REDAPP_CLIENT_ORGANIZATION,clientCtr);
        ctx.putObject(REDAPP_AGENCY_CLIENT,agencyCtr);
        ctx.putObject(REST_REDAPP_AGENT,agent);
    }

    /**
     * Tries an exact index lookup by code first. Otherwise it runs an ilike search on the code,
     * resolves each hit, and returns the first one that TextUtil.isSame accepts against dk. It
     * returns null when nothing passes.
     */
    private EntityContainer<Organization> byDk(String dk) {
        EntityContainer<Organization> org = EntityStorage.get().find(OrganizationIndex.class, OrganizationIndex.Property.code.name(), dk);
        if (org != null) {
            return org;
        }

        SearchQuery query = new SearchQuery();
        query.getCriteria().getCriterions().add(SearchCriterion.ilike(OrganizationIndex.Property.code.name(), dk));
        for (OrganizationIndex index : EntityStorage.get().search(OrganizationIndex.class, query).getData()) {
            org = EntityStorage.get().resolve(index.getSource());
            if (org != null && TextUtil.isSame(dk, org.getEntity().getCode(), true)) {
                return org;
            }
        }
        return null;
    }
}
