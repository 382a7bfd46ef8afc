/*
 * Checks an itinerary against the client's and the agency's travel policies and adds one RedApp
 * message per applied rule to the message list held in the context. process reads its inputs from
 * the context and stops early if neither organization has a policy. It then builds a single
 * property set and runs the client's rules before the agency's. processRules builds a fresh
 * RuleProxy for each policy and applies the rules. It then turns each applied rule into a message
 * with a type, buttons, a localized title and text naming the policy and the rule.
 */
package com.evtavan.xtrip.server.web.redapp.travelPolicy.service;

import com.evtavan.xtrip.common.l10n.model.L10nResourcesManager;
import com.evtavan.xtrip.common.l10n.model.L10nString;
import com.evtavan.xtrip.common.l10n.model.L10nStringHelper;
import com.evtavan.xtrip.common.l10n.model.LocaleManager;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.redapp.sws.Itinerary;
import com.evtavan.xtrip.common.model.rules.travelPolicy.TravelPolicyTargets;
import com.evtavan.xtrip.common.model.travelPolicy.OrganizationTravelPolicy;
import com.evtavan.xtrip.common.model.travelPolicy.TravelPolicyMatchType;
import com.evtavan.xtrip.common.rules.RuleSettings;
import com.evtavan.xtrip.common.rules.elements.RuleProxy;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.model.rules.RulesHelper;
import com.evtavan.xtrip.server.web.redapp.travelPolicy.RedAppTravelPolicyUtils;
import com.evtavan.xtrip.server.web.redapp.travelPolicy.service.rules.RedAppTravelPolicyActionResult;
import com.evtavan.xtrip.server.web.redapp.travelPolicy.service.rules.RedAppTravelPolicyPropertySet;
import com.evtavan.xtrip.server.web.redapp.travelPolicy.service.rules.RedAppTravelPolicyRulesHelper;
import com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys;
import com.evtavan.xtrip.server.web.rest.redapp.RedAppUtils;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappButton;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappMessage;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappMessageType;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ApplyTravelPolicyRulesProcessor extends BaseProcessor {

    @Override
    public void process(MessageContext ctx) throws Exception {
        Itinerary itinerary = ctx.getMandatoryObject(IBusRestRedAppContextKeys.ITINERARY);
        List<RedappMessage> messages = ctx.getMandatoryObject(IBusRestRedAppContextKeys.REDAPP_MESSAGES);
        EntityContainer<Organization> agency = ctx.getMandatoryObject(IBusRestRedAppContextKeys.REDAPP_AGENCY_CLIENT);
        // The client organization is optional and may be null, unlike the three objects read above
        // it.
        EntityContainer<Organization> client = ctx.getObject(IBusRestRedAppContextKeys.REDAPP_CLIENT_ORGANIZATION);
        // This returns only when neither side has a policy. For example, a null client and an
        // agency with no policy leave the messages unchanged.
        if(((client == null || client.getEntity().getIbeTravelPolicy() == null) && agency.getEntity().getIbeTravelPolicy() == null))
            return;
        // The null checks further down skip any policy that does not resolve. For a null client,
        // no lookup is made.
        EntityContainer<OrganizationTravelPolicy> clientTPRules = (client == null) ? null : EntityStorage.get().resolve(client.getEntity().getIbeTravelPolicy());
        EntityContainer<OrganizationTravelPolicy> agencyTPRules = EntityStorage.get().resolve(agency.getEntity().getIbeTravelPolicy());
        // One property set is filled once and shared by both policy evaluations.
        RedAppTravelPolicyPropertySet set = new RedAppTravelPolicyPropertySet();
        RedAppTravelPolicyUtils.initProperties(set, itinerary, agency, client);
        // The client's rules run first, so their messages come before the agency's in the list.
        if(clientTPRules != null)
            processRules(set, clientTPRules, messages, ctx);
        if(agencyTPRules != null)
            processRules(set, agencyTPRules, messages, ctx);
    }

    private void processRules(RedAppTravelPolicyPropertySet set, EntityContainer<OrganizationTravelPolicy> tpRules, List<RedappMessage> messages, MessageContext ctx) throws Exception {
        // Each policy gets its own proxy and action result, so the per-rule outcomes of one policy
        // never mix with those of the other.
        RuleProxy<RedAppTravelPolicyPropertySet, RedAppTravelPolicyActionResult> proxy = new RuleProxy<>();
        proxy.setProxyType(TravelPolicyTargets.TRAVEL_POLICY_AVIA.getId());
        // Rules are evaluated against the current time.
        proxy.setProxyDate(new Date());
        proxy.setPropertySet(set);
        proxy.setActionSet(new RedAppTravelPolicyActionResult());
        RedAppTravelPolicyRulesHelper.applyRules(proxy, tpRules.getEntity());
        // Each applied rule's settings becomes one message, and the action results are read back
        // by that rule's uid.
        RulesHelper.getAppliedRuleSettings(proxy, tpRules.getEntity().getRuleSet()).forEach(rs->{
            L10nString l10nString = proxy.getActionSet().getMessage(rs.getUid());
            Set<RedappButton> buttons = new HashSet<>();
            RedappMessageType messageType;
            // Prohibiting the end of the PNR takes precedence and gives an Error with a Cancel
            // button, whatever the display-warning flag says. Every other applied rule gives a
            // Warning with a Continue button.
            if(proxy.getActionSet().isProhibitEndPnr(rs.getUid())){
                messageType = RedappMessageType.Error;
                buttons.add(RedappButton.CANCEL);
            }else{
                if(proxy.getActionSet().isDisplayWarning(rs.getUid()))
                    messageType = RedappMessageType.Warning;
                else
                    messageType = RedappMessageType.Warning;
                buttons.add(RedappButton.CONTINUE);
            }
            String title;
            // A rule's own message is shown in the current locale, falling back to its English
            // value when that is null.
            if(l10nString != null){
                title =L10nStringHelper.getValue(l10nString, LocaleManager.get().getCurrentLocale(), true);
                if(title == null)
                    title = L10nStringHelper.getEnglishValue(l10nString);
            }else{
                // When a rule has no message, the title comes from a resource chosen by match
                // type. A null or unlisted match type gives an empty title.
                TravelPolicyMatchType type = proxy.getActionSet().getMatchType(rs.getUid());
                if(type == TravelPolicyMatchType.HIDE)
                    title = L10nResourcesManager.getStr("TRAVEL_POLICY_HIDE");
                else if(type == TravelPolicyMatchType.VIOLATION)
                    title = L10nResourcesManager.getStr("TRAVEL_POLICY_VIOLATION");
                else if(type == TravelPolicyMatchType.STRICT_VIOLATION)
                    title = L10nResourcesManager.getStr("TRAVEL_POLICY_STRICT_VIOLATION");
                else
                    title = "";
            }
            // Policy "Corp" with uid "p1" and rule "Max fare" with uid "r7" give the text "Corp
            // (p1), Max fare (r7)".
            String text = ruleText(tpRules, rs);
            messages.add(RedAppUtils.buildMessage(messageType, text, title, rs.getUid(), buttons));
        });
    }

    private String ruleText(EntityContainer<OrganizationTravelPolicy> tpRules, RuleSettings ruleSettings){
        return String.format("%s (%s), %s (%s)", tpRules.getEntity().getName(), tpRules.getUid(), ruleSettings.getName(), ruleSettings.getUid());
    }
}
