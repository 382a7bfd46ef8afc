/*
 * Applies an agency's quality check rule set and, for premium requests, a client's rule set to a
 * Red App itinerary, and turns each applied rule into a message for the agent. process reads its
 * inputs from the message context and fills one shared QualityCheckPropertySet. It then runs
 * processRules once per rule set against that same set. processRules merges the OSIs and remarks
 * that rules ask to add into context sets under the Sabre OSIS and REMARKS keys, unless a rule
 * needs a confirmation that has not been given. After both runs, clearOsis prunes duplicate OSIs,
 * and the PNR update flag is raised when either key is present.
 */
package com.evtavan.xtrip.server.web.redapp.qualityCheck.service;

import com.evtavan.xtrip.common.l10n.model.L10nResourcesManager;
import com.evtavan.xtrip.common.l10n.model.L10nString;
import com.evtavan.xtrip.common.l10n.model.L10nStringHelper;
import com.evtavan.xtrip.common.l10n.model.LocaleManager;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.profile.Person;
import com.evtavan.xtrip.common.model.profile.SabreProfileCommand2Osi;
import com.evtavan.xtrip.common.model.qualityCheck.OrganizationQualityCheckRules;
import com.evtavan.xtrip.common.model.redapp.sws.Itinerary;
import com.evtavan.xtrip.common.model.redapp.sws.Remark;
import com.evtavan.xtrip.common.model.rules.standard.qualityCheck.QualityCheckActionResult;
import com.evtavan.xtrip.common.model.rules.standard.qualityCheck.QualityCheckActions;
import com.evtavan.xtrip.common.model.rules.standard.qualityCheck.QualityCheckProperties;
import com.evtavan.xtrip.common.model.rules.standard.qualityCheck.QualityCheckPropertySet;
import com.evtavan.xtrip.common.model.rules.standard.qualityCheck.QualityCheckTargets;
import com.evtavan.xtrip.common.rules.RuleFilteringCategory;
import com.evtavan.xtrip.common.rules.RuleSettings;
import com.evtavan.xtrip.common.rules.elements.RuleProxy;
import com.evtavan.xtrip.common.util.BooleanUtil;
import com.evtavan.xtrip.common.util.TextUtil;
import com.evtavan.xtrip.server.gds.sabre.IBusGdsSabreContextKeys;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.model.handlers.rules.QualityCheckRulesHelper;
import com.evtavan.xtrip.server.model.rules.RulesHelper;
import com.evtavan.xtrip.server.web.redapp.qualityCheck.RedAppQualityCheckUtils;
import com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys;
import com.evtavan.xtrip.server.web.rest.redapp.RedAppUtils;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.Endorsement;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappButton;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappMessage;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappMessageType;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RestConfirmation;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.TourCode;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class ApplyQualityCheckRulesProcessor extends BaseProcessor {

    @SuppressWarnings("unchecked")
    @Override
    public void process(MessageContext ctx) throws Exception {

        // Itinerary, categories, messages, agent, agency and confirmations are read with
        // getMandatoryObject; client, PQ numbers, tour code, endorsement, PCC, ticket number and
        // the premium flag use getObject and may be absent.
        Itinerary itinerary = ctx.getMandatoryObject(IBusRestRedAppContextKeys.ITINERARY);
        Set<RuleFilteringCategory> categories = ctx.getMandatoryObject(IBusRestRedAppContextKeys.REDAPP_FILTERING_CATEGORY);
        List<RedappMessage> messages = ctx.getMandatoryObject(IBusRestRedAppContextKeys.REDAPP_MESSAGES);
        EntityContainer<Person> agent = ctx.getMandatoryObject(IBusRestRedAppContextKeys.REST_REDAPP_AGENT);
        EntityContainer<Organization> agency = ctx.getMandatoryObject(IBusRestRedAppContextKeys.REDAPP_AGENCY_CLIENT);
        EntityContainer<Organization> client = ctx.getObject(IBusRestRedAppContextKeys.REDAPP_CLIENT_ORGANIZATION);
        List<Integer> pqNumbers = ctx.getObject(IBusRestRedAppContextKeys.REDAPP_PQ_NUMBERS);
        TourCode tourCode = ctx.getObject(IBusRestRedAppContextKeys.REDAPP_TOUR_CODE);
        Endorsement endorsement = ctx.getObject(IBusRestRedAppContextKeys.REDAPP_ENDORSEMENT);
        List<RestConfirmation> confirmations = ctx.getMandatoryObject(IBusRestRedAppContextKeys.REST_REDAPP_CONFIRMATIONS);
        String currentPcc = ctx.getObject(IBusRestRedAppContextKeys.REST_REDAPP_CURRENT_PCC);
        String ticketNumber = ctx.getObject(IBusRestRedAppContextKeys.REDAPP_TICKET_NUMBER);
        // A missing premium flag counts as false, so client rules are used only when the flag is
        // explicitly true.
        boolean premium = BooleanUtil.nullAsFalse(ctx.getObject(IBusRestRedAppContextKeys.REST_REDAPP_PREMIUM_QC));

        // Returns early only when the agency has no rule set and the client's rules would not be
        // used either: not premium, no client, or a client without rules. A premium client with
        // rules goes on even if the agency has none.
        if (!premium || client == null || client.getEntity().getQualityCheckRules() == null) {
            if (agency.getEntity().getQualityCheckRules() == null) {
                return;
            }
        }

        // Client rules are resolved whenever a client exists, even for non-premium requests, but
        // they are checked and applied only when premium is true.
        EntityContainer<OrganizationQualityCheckRules> clientQCRules = client == null
                ? null : EntityStorage.get().resolve(client.getEntity().getQualityCheckRules());

        EntityContainer<OrganizationQualityCheckRules> agencyQCRules = EntityStorage.get().resolve(agency.getEntity().getQualityCheckRules());

        QualityCheckPropertySet set = new QualityCheckPropertySet();

        set.setCurrentPcc(currentPcc);

        // && binds tighter than ||, so this reads (premium and the client rules match) or (the
        // agency rules match); the agency part is evaluated for every request. The result tells
        // initProperties whether any active rule in the requested categories deals with
        // destination code remarks.
        boolean needDest = premium && clientQCRules != null && checkRules(clientQCRules.getEntity().getRuleSet().getRules(), categories) ||
                agencyQCRules != null && checkRules(agencyQCRules.getEntity().getRuleSet().getRules(), categories);

        RedAppQualityCheckUtils.initProperties(set, itinerary, client, agency, agent, pqNumbers, tourCode, endorsement, ticketNumber, needDest);

        // Client rules run before agency rules, so their messages come first in the list and their
        // OSIs and remarks are merged first.
        if (premium && clientQCRules != null) {
            processRules(set, categories, clientQCRules, messages, confirmations, ctx);
        }
        // The != compares references. For premium requests it skips the agency run when both
        // resolved containers are the same object, so one rule set is not applied twice.
        if (agencyQCRules != null && (!premium || clientQCRules != agencyQCRules)) {
            processRules(set, categories, agencyQCRules, messages, confirmations, ctx);
        }

        // Pruning runs after both rule sets have merged their OSIs, so duplicates coming from
        // client and agency rules together are caught.
        if (ctx.hasObject(IBusGdsSabreContextKeys.OSIS)) {
            Set<SabreProfileCommand2Osi> osis = ctx.getMandatoryObject(IBusGdsSabreContextKeys.OSIS);
            clearOsis(osis);
        }

        // The flag is also raised when OSIS or REMARKS were already in the context before this
        // processor ran.
        if (ctx.hasObject(IBusGdsSabreContextKeys.OSIS) || ctx.hasObject(IBusGdsSabreContextKeys.REMARKS)) {
            ctx.putObject(IBusRestRedAppContextKeys.REDAPP_UPDATE_PNR, true);
        }
    }

    /**
     * A rule counts when its filtering category was requested and now lies within its optional
     * period. Both ends are inclusive, since only a begin after now or an end before now excludes
     * it. It then matches if any restriction tests NO_DEST_CODE_REMARK or any result adds missing
     * destination code remarks. An empty list gives false.
     */
    private boolean checkRules(List<RuleSettings> rules, Set<RuleFilteringCategory> categories) {
        return rules.stream().filter(rs -> categories.contains(rs.getFilteringCategory()) &&
                        (rs.getPeriodBegin() == null || !rs.getPeriodBegin().after(new Date())) &&
                        (rs.getPeriodEnd() == null || !rs.getPeriodEnd().before(new Date()))
        ).anyMatch(r -> r.getRestrictions().stream().anyMatch(
                rt -> rt.getProperty() == QualityCheckProperties.NO_DEST_CODE_REMARK
        ) || r.getResults().stream().anyMatch(
                rr -> rr.getAction() == QualityCheckActions.ADD_MISSING_DEST_CODE_REMARKS
        ));
    }

    private void processRules(QualityCheckPropertySet set, Set<RuleFilteringCategory> categories, EntityContainer<OrganizationQualityCheckRules> qcCheckRules, List<RedappMessage> messages, List<RestConfirmation> confirmations, MessageContext ctx) throws Exception {
        // Each rule set gets a fresh proxy and action result, but the property set is shared, so
        // both runs read the same computed properties.
        RuleProxy<QualityCheckPropertySet, QualityCheckActionResult> proxy = new RuleProxy<>();
        proxy.setProxyType(QualityCheckTargets.QUALITY_CHECK_RESERVATION.getId());
        proxy.setProxyDate(new Date());
        proxy.setPropertySet(set);
        proxy.setActionSet(new QualityCheckActionResult());
        QualityCheckRulesHelper.applyRules(proxy, qcCheckRules.getEntity(), categories);

        // The action set filled by applyRules is queried per rule uid for every applied rule.
        RulesHelper.getAppliedRuleSettings(proxy, qcCheckRules.getEntity().getRuleSet()).forEach(rs -> {
            String title;
            Set<RedappButton> buttons;

            // needConfirm is reset for each rule and set by any of the three add actions below
            // that is still waiting for a confirmation.
            boolean needConfirm = false;

            // Each rule works on its own copy of the computed OSIs, so one rule's carrier filter
            // does not shrink the list for the next rule.
            Set<SabreProfileCommand2Osi> osis = new HashSet<>(set.getOsis());

            if (proxy.getActionSet().getOsiCarriers(rs.getUid()) != null) {
                // With a carrier list, only OSIs whose entry1 is in it remain; for example, the
                // list [AA] keeps an AA OSI and drops a BA one. A null list keeps them all.
                osis.removeIf(o -> !proxy.getActionSet().getOsiCarriers(rs.getUid()).contains(o.getEntry1()));
            }

            if (BooleanUtil.nullAsFalse(proxy.getActionSet().isAddOSI(rs.getUid())) && !osis.isEmpty()) {
                // When the rule asks for confirmation and the confirmations hold none for its uid
                // with confirm set, the OSIs are held back and an UPDATE button is offered
                // instead; otherwise they are merged.
                if (BooleanUtil.nullAsFalse(proxy.getActionSet().isConfirmAddOSI(rs.getUid())) &&
                        confirmations.stream().noneMatch(c -> rs.getUid().equals(c.getRuleUid()) && c.isConfirm())
                ) {
                    needConfirm = true;
                } else {

                    // Adding to the existing context set lets OSIs from several rules and both
                    // rule sets accumulate; a new mutable set is stored so later merges can add to
                    // it.
                    if (ctx.hasObject(IBusGdsSabreContextKeys.OSIS)) {
                        Set<SabreProfileCommand2Osi> curOsis = ctx.getMandatoryObject(IBusGdsSabreContextKeys.OSIS);
                        curOsis.addAll(osis);
                    } else {
                        ctx.putObject(IBusGdsSabreContextKeys.OSIS, new HashSet<>(osis));
                    }
                }
            }

            // This uses the same confirm-or-merge pattern for the agent code remarks from the
            // shared set; they are not filtered by carrier.
            if (BooleanUtil.nullAsFalse(proxy.getActionSet().isAddMissingAgentCodeRemarks(rs.getUid())) && !set.getAgentCodeRemarks().isEmpty()) {
                if (BooleanUtil.nullAsFalse(proxy.getActionSet().isConfirmAddMissingAgentCodeRemarks(rs.getUid())) &&
                        confirmations.stream().noneMatch(c -> rs.getUid().equals(c.getRuleUid()) && c.isConfirm())
                ) {
                    needConfirm = true;
                } else {

                    if (ctx.hasObject(IBusGdsSabreContextKeys.REMARKS)) {
                        Set<Remark> curRemarks = ctx.getObject(IBusGdsSabreContextKeys.REMARKS);
                        curRemarks.addAll(set.getAgentCodeRemarks());
                    } else {
                        ctx.putObject(IBusGdsSabreContextKeys.REMARKS, new HashSet<>(set.getAgentCodeRemarks()));
                    }
                }
            }

            // Destination code remarks go into the same REMARKS context set as the agent code
            // remarks.
            if (BooleanUtil.nullAsFalse(proxy.getActionSet().isAddMissingDestCodeRemarks(rs.getUid())) && !set.getDestCodeRemarks().isEmpty()) {
                if (BooleanUtil.nullAsFalse(proxy.getActionSet().isConfirmAddMissingDestCodeRemarks(rs.getUid())) &&
                        confirmations.stream().noneMatch(c -> rs.getUid().equals(c.getRuleUid()) && c.isConfirm())
                ) {
                    needConfirm = true;
                } else {

                    if (ctx.hasObject(IBusGdsSabreContextKeys.REMARKS)) {
                        Set<Remark> curRemarks = ctx.getObject(IBusGdsSabreContextKeys.REMARKS);
                        curRemarks.addAll(set.getDestCodeRemarks());
                    } else {
                        ctx.putObject(IBusGdsSabreContextKeys.REMARKS, new HashSet<>(set.getDestCodeRemarks()));
                    }
                }
            }


            // A rule's own message is used in the current locale, falling back to its English
            // value. Without one, a generic title is picked according to whether a confirmation is
            // pending.
            L10nString l10nString = proxy.getActionSet().getMessage(rs.getUid());
            if (l10nString != null) {
                title = L10nStringHelper.getValue(l10nString, LocaleManager.get().getCurrentLocale(), true);
                if (title == null) {
                    title = L10nStringHelper.getEnglishValue(l10nString);
                }
            } else {
                title = L10nResourcesManager.getStr(needConfirm ? "QUALITY_CHECK_UPDATE_PNR" : "QUALITY_CHECK");
            }

            buttons = new HashSet<>();
            if (needConfirm) {
                buttons.add(RedappButton.UPDATE);
            }

            String text = ruleText(qcCheckRules, rs);

            // Any of the four prohibitions yields an Error with a CANCEL button.
            if (BooleanUtil.nullAsFalse(proxy.getActionSet().isEndPnrProhibited(rs.getUid())) ||
                    BooleanUtil.nullAsFalse(proxy.getActionSet().isTicketingProhibited(rs.getUid())) ||
                    BooleanUtil.nullAsFalse(proxy.getActionSet().isVoidProhibited(rs.getUid())) ||
                    BooleanUtil.nullAsFalse(proxy.getActionSet().isExchangeReissueProhibited(rs.getUid()))
            ) {
                buttons.add(RedappButton.CANCEL);
                messages.add(RedAppUtils.buildMessage(RedappMessageType.Error, text, title, rs.getUid(), buttons));
            }

            // buttons is one set per rule, so a Warning built after an Error for the same rule
            // also carries CANCEL, and UPDATE stays on whichever messages are built.
            if (BooleanUtil.nullAsFalse(proxy.getActionSet().hasWarning(rs.getUid()))) {
                buttons.add(RedappButton.CONTINUE);
                messages.add(RedAppUtils.buildMessage(RedappMessageType.Warning, text, title, rs.getUid(), buttons));
            }

            // Info is built only when neither an Error nor a Warning was added, so every applied
            // rule yields at least one message. For example, a rule that only adds OSIs awaiting
            // confirmation gives an Info with UPDATE and CONTINUE.
            if (!BooleanUtil.nullAsFalse(proxy.getActionSet().isEndPnrProhibited(rs.getUid())) &&
                    !BooleanUtil.nullAsFalse(proxy.getActionSet().isTicketingProhibited(rs.getUid())) &&
                    !BooleanUtil.nullAsFalse(proxy.getActionSet().hasWarning(rs.getUid())) &&
                    !BooleanUtil.nullAsFalse(proxy.getActionSet().isVoidProhibited(rs.getUid())) &&
                    !BooleanUtil.nullAsFalse(proxy.getActionSet().isExchangeReissueProhibited(rs.getUid()))
            ) {
                buttons.add(RedappButton.CONTINUE);
                messages.add(RedAppUtils.buildMessage(RedappMessageType.Info, text, title, rs.getUid(), buttons));
            }
        });
    }

    private String ruleText(EntityContainer<OrganizationQualityCheckRules> qcCheckRules, RuleSettings ruleSettings) {
        // Produces text such as "Agency QC (u1), Missing remarks (u2)": the rule set's name and
        // container uid, then the rule's name and uid.
        return String.format("%s (%s), %s (%s)",
                qcCheckRules.getEntity().getName(),
                qcCheckRules.getUid(),
                ruleSettings.getName(),
                ruleSettings.getUid());
    }

    // Removes OSIs with the same text: a YY entry wins over carrier ones, otherwise one per carrier is kept
    private void clearOsis(Set<SabreProfileCommand2Osi> osis) {
        // The loop walks a copy because entries are removed from osis as it runs; entries that are
        // already removed are skipped.
        Set<SabreProfileCommand2Osi> copy = new HashSet<>(osis);

        for (SabreProfileCommand2Osi osi : copy) {
            if (!osis.contains(osi)) continue;

            // The group holds every OSI whose entry2 matches this one by TextUtil.isSame,
            // including the OSI itself, so a size of one means there is no duplicate.
            Set<SabreProfileCommand2Osi> dups = osis.stream().filter(o -> TextUtil.isSame(o.getEntry2(), osi.getEntry2(), true, true)).collect(Collectors.toSet());
            if (dups.size() == 1) continue;

            // If several YY entries share the text, the one findFirst returns is kept and the rest
            // of the group, other YY entries included, is removed; set iteration order decides
            // which one stays.
            SabreProfileCommand2Osi keep = dups.stream().filter(o -> "YY".equals(o.getEntry1())).findFirst().orElse(null);
            if (keep != null) {
                dups.remove(keep);
                osis.removeAll(dups);
                continue;
            }

            // Without a YY entry, only entries with this OSI's carrier are collapsed to one; for
            // example, AA X, AA X and BA X leave AA X and BA X.
            Set<SabreProfileCommand2Osi> trueDups = dups.stream().filter(o -> TextUtil.isSame(o.getEntry1(), osi.getEntry1(), true, true)).collect(Collectors.toSet());
            if (trueDups.size() == 1) continue;

            trueDups.stream().skip(1).forEach(osis::remove);
        }
    }
}
