/*
 * Runs the client's and the agency's form-of-payment check rule sets against a reservation and
 * adds one or more RedApp messages per applied rule to the shared message list. process reads its
 * inputs from the message context and replaces the itinerary's FOPs with any passed in the
 * request. It builds a single property set through RedAppCheckFopUtils.initProperties and passes
 * it to processRules for each distinct rule set, client first. processRules evaluates the rules
 * through a RuleProxy and turns each applied rule's outcome into Error, Warning or Info messages.
 */
package com.evtavan.xtrip.server.web.redapp.checkFop.service;

import com.evtavan.xtrip.common.l10n.model.L10nResourcesManager;
import com.evtavan.xtrip.common.l10n.model.L10nString;
import com.evtavan.xtrip.common.l10n.model.L10nStringHelper;
import com.evtavan.xtrip.common.l10n.model.LocaleManager;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.forOfPayment.OrganizationFOPCheckRules;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.redapp.sws.FOP;
import com.evtavan.xtrip.common.model.redapp.sws.Itinerary;
import com.evtavan.xtrip.common.model.rules.standard.formOfPayment.FOPActionResult;
import com.evtavan.xtrip.common.model.rules.standard.formOfPayment.FOPAviaPropertySet;
import com.evtavan.xtrip.common.model.rules.standard.formOfPayment.FOPTargets;
import com.evtavan.xtrip.common.rules.RuleFilteringCategory;
import com.evtavan.xtrip.common.rules.RuleSettings;
import com.evtavan.xtrip.common.rules.elements.RuleProxy;
import com.evtavan.xtrip.common.util.BooleanUtil;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.model.handlers.rules.FOPRulesHelper;
import com.evtavan.xtrip.server.model.rules.RulesHelper;
import com.evtavan.xtrip.server.web.redapp.checkFop.RedAppCheckFopUtils;
import com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys;
import com.evtavan.xtrip.server.web.rest.redapp.RedAppUtils;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappButton;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappMessage;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappMessageType;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Применяет правила проверки ФОПов
 */
public class ApplyCheckFopRulesProcessor extends BaseProcessor {

    public void process(MessageContext ctx) throws Exception {
        Itinerary itinerary = ctx.getMandatoryObject(IBusRestRedAppContextKeys.ITINERARY);
        Set<RuleFilteringCategory> categories = ctx.getMandatoryObject(IBusRestRedAppContextKeys.REDAPP_FILTERING_CATEGORY);
        List<RedappMessage> messages = ctx.getMandatoryObject(IBusRestRedAppContextKeys.REDAPP_MESSAGES);
        EntityContainer<Organization> agency = ctx.getMandatoryObject(IBusRestRedAppContextKeys.REDAPP_AGENCY_CLIENT);
        EntityContainer<Organization> client = ctx.getObject(IBusRestRedAppContextKeys.REDAPP_CLIENT_ORGANIZATION);
        Set<FOP> fops = ctx.getObject(IBusRestRedAppContextKeys.REDAPP_FOPS);
        List<Integer> pqNumbers = ctx.getObject(IBusRestRedAppContextKeys.REDAPP_PQ_NUMBERS);
        // Nothing is checked when neither the client nor the agency has FOP check rules.
        if ((client == null || client.getEntity().getFopCheckRules() == null) && agency.getEntity().getFopCheckRules() == null) {
            return;
        }
        // The check is also skipped when neither the reservation nor the request supplies any FOP.
        if (itinerary.getFops().isEmpty() && fops.isEmpty()) {
            return;
        }
        // FOPs from the request replace those in the itinerary, so the rules see the request's
        // payments instead of the stored ones.
        if (!fops.isEmpty()) {
            itinerary.getFops().clear();
            itinerary.getFops().addAll(fops);
        }
        EntityContainer<OrganizationFOPCheckRules> clientFopRules = client == null ? null : EntityStorage.get()
                .resolve(client.getEntity().getFopCheckRules());

        EntityContainer<OrganizationFOPCheckRules> agencyFopRules = EntityStorage.get()
                .resolve(agency.getEntity().getFopCheckRules());

        FOPAviaPropertySet set = new FOPAviaPropertySet();
        // One property set serves both evaluations. It is filled with the agency organization, so
        // agency-card matching always uses the agency's cards, even for client rules.
        RedAppCheckFopUtils.initProperties(set, itinerary, agency.getEntity(), pqNumbers);
        if (clientFopRules != null) {
            processRules(set, categories, clientFopRules, messages);
        }
        // This is a reference comparison: agency rules are skipped only when resolution returned
        // the same container object as for the client.
        if (agencyFopRules != null && clientFopRules != agencyFopRules) {
            processRules(set, categories, agencyFopRules, messages);
        }
    }

    private void processRules(FOPAviaPropertySet set, Set<RuleFilteringCategory> categories, EntityContainer<OrganizationFOPCheckRules> fopCheckRules, List<RedappMessage> messages) throws Exception {
        // A fresh proxy and FOPActionResult are made for each rule set, so restriction and warning
        // results from client rules do not carry into the agency evaluation.
        RuleProxy<FOPAviaPropertySet, FOPActionResult> proxy = new RuleProxy<>();
        proxy.setProxyType(FOPTargets.FOP_CHECK_RESERVATION.getId());
        proxy.setProxyDate(new Date());
        proxy.setPropertySet(set);
        proxy.setActionSet(new FOPActionResult());
        FOPRulesHelper.applyRules(proxy, fopCheckRules.getEntity(), categories);
        RulesHelper.getAppliedRuleSettings(proxy, fopCheckRules.getEntity().getRuleSet())
                .forEach(rs -> {
                    // The title is the rule's message in the current locale, falling back to
                    // English. It uses the FOP_CHECK resource when the rule has no message.
                    L10nString l10nString = proxy.getActionSet().getMessage(rs.getUid());
                    String title;
                    if (l10nString != null) {
                        title = L10nStringHelper.getValue(l10nString, LocaleManager.get().getCurrentLocale(), true);
                        if (title == null) {
                            title = L10nStringHelper.getEnglishValue(l10nString);
                        }
                    } else {
                        title = L10nResourcesManager.getStr("FOP_CHECK");
                    }
                    String text = ruleText(fopCheckRules,rs);
                    // Null flags count as false. A rule both restricted and warned adds two
                    // messages: Error with Cancel, then Warning with Continue. A rule with neither
                    // flag adds an Info message with Continue.
                    if (BooleanUtil.nullAsFalse(proxy.getActionSet().isRestricted(rs.getUid()))) {
                        messages.add(RedAppUtils.buildMessage(RedappMessageType.Error, text,
                                title,
                                rs.getUid(), Collections.singletonList(RedappButton.CANCEL)));
                    }
                    if (BooleanUtil.nullAsFalse(proxy.getActionSet().hasWarning(rs.getUid()))) {
                        messages.add(RedAppUtils.buildMessage(RedappMessageType.Warning, text,
                                title,
                                rs.getUid(), Collections.singletonList(RedappButton.CONTINUE)));
                    }
                    if (!BooleanUtil.nullAsFalse(proxy.getActionSet().isRestricted(rs.getUid())) &&
                            !BooleanUtil.nullAsFalse(proxy.getActionSet().hasWarning(rs.getUid()))) {
                        messages.add(RedAppUtils.buildMessage(RedappMessageType.Info, text,
                                title,
                                rs.getUid(), Collections.singletonList(RedappButton.CONTINUE)));
                    }
                });
    }

    /**
     * Gives the rule set name and uid, then the rule name and uid, e.g. "Card rules (A1), Amex
     * only (B2)".
     */
    private String ruleText(EntityContainer<OrganizationFOPCheckRules> fopCheckRules, RuleSettings ruleSettings) {
        return String.format("%s (%s), %s (%s)", fopCheckRules.getEntity().getName(), fopCheckRules.getUid(), ruleSettings.getName(),ruleSettings.getUid());
    }


}
