/*
 * Collects the actions that quality check rules apply, keeping one RuleActions record for each
 * rule uid. A caller first names the rule with setRuleUid. Each setter then writes into that uid's
 * record, creating the record on its first write. The getters look a uid up without creating
 * anything and fall back to a shared empty record, so a rule that set nothing reads false for
 * every flag and null for the message and the carriers.
 */
package com.evtavan.xtrip.common.model.rules.standard.qualityCheck;

import com.evtavan.xtrip.common.l10n.model.L10nString;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * What quality check rules decide, kept per rule uid. The setters file their value under the uid
 * last given to {@link #setRuleUid}; a rule that set nothing reads as false and null.
 */
public class QualityCheckActionResult {

    /**
     * Fallback returned only by the read-only lookup and never by current(), so no setter reaches
     * it and its fields keep their defaults.
     */
    private static final RuleActions NONE = new RuleActions();

    /**
     * The uid that setters file under. It is null until setRuleUid is called, and HashMap accepts
     * null as a key, so writes made before that go to the null uid.
     */
    private String currentRuleUid;
    private final Map<String, RuleActions> actions = new HashMap<>();

    public void setRuleUid(String ruleUid) {
        this.currentRuleUid = ruleUid;
    }

    /**
     * Gives the current rule's record, adding an empty one on first use so that later setters for
     * the same rule add to it; for example, setRuleUid with r1, then setAddOSI(true) and
     * setWarning(true), leave one record for r1 with both flags set.
     */
    private RuleActions current() {
        return actions.computeIfAbsent(currentRuleUid, k -> new RuleActions());
    }

    /**
     * Unlike current(), it never adds to the map, so reading a rule's answer leaves no record
     * behind.
     */
    private RuleActions of(String ruleUid) {
        return actions.getOrDefault(ruleUid, NONE);
    }

    public L10nString getMessage(String ruleUid) {
        return of(ruleUid).message;
    }

    /**
     * Like every setter here, it overwrites the stored value, so if a rule applies the same action
     * twice, the last value wins.
     */
    public void setMessage(L10nString value) {
        current().message = value;
    }

    /**
     * Carriers whose missing OSIs the rule adds; null means all carriers.
     */
    public Collection<String> getOsiCarriers(String ruleUid) {
        // A uid with no record also answers null, the same as a rule that set no carriers.
        return of(ruleUid).osiCarriers;
    }

    public void setOsiCarriers(Collection<String> value) {
        // Stores the given collection itself, without copying it.
        current().osiCarriers = value;
    }

    public boolean isAddOSI(String ruleUid) {
        return of(ruleUid).addOsi;
    }

    public void setAddOSI(boolean value) {
        current().addOsi = value;
    }

    public boolean isConfirmAddOSI(String ruleUid) {
        return of(ruleUid).confirmAddOsi;
    }

    public void setConfirmAddOSI(boolean value) {
        current().confirmAddOsi = value;
    }

    public boolean isAddMissingAgentCodeRemarks(String ruleUid) {
        return of(ruleUid).addAgentCodeRemarks;
    }

    public void setAddMissingAgentCodeRemarks(boolean value) {
        current().addAgentCodeRemarks = value;
    }

    public boolean isConfirmAddMissingAgentCodeRemarks(String ruleUid) {
        return of(ruleUid).confirmAddAgentCodeRemarks;
    }

    public void setConfirmAddMissingAgentCodeRemarks(boolean value) {
        current().confirmAddAgentCodeRemarks = value;
    }

    public boolean isAddMissingDestCodeRemarks(String ruleUid) {
        return of(ruleUid).addDestCodeRemarks;
    }

    public void setAddMissingDestCodeRemarks(boolean value) {
        current().addDestCodeRemarks = value;
    }

    public boolean isConfirmAddMissingDestCodeRemarks(String ruleUid) {
        return of(ruleUid).confirmAddDestCodeRemarks;
    }

    public void setConfirmAddMissingDestCodeRemarks(boolean value) {
        current().confirmAddDestCodeRemarks = value;
    }

    public boolean isEndPnrProhibited(String ruleUid) {
        return of(ruleUid).endPnrProhibited;
    }

    public void setEndPnrProhibited(boolean value) {
        current().endPnrProhibited = value;
    }

    public boolean isTicketingProhibited(String ruleUid) {
        return of(ruleUid).ticketingProhibited;
    }

    public void setTicketingProhibited(boolean value) {
        current().ticketingProhibited = value;
    }

    public boolean isVoidProhibited(String ruleUid) {
        return of(ruleUid).voidProhibited;
    }

    public void setVoidProhibited(boolean value) {
        current().voidProhibited = value;
    }

    public boolean isExchangeReissueProhibited(String ruleUid) {
        return of(ruleUid).exchangeReissueProhibited;
    }

    public void setExchangeReissueProhibited(boolean value) {
        current().exchangeReissueProhibited = value;
    }

    public boolean hasWarning(String ruleUid) {
        return of(ruleUid).warning;
    }

    public void setWarning(boolean value) {
        current().warning = value;
    }

    /** The actions of one rule. */
    private static class RuleActions {
        /**
         * A new record starts with null and false; only the setters above change it.
         */
        private L10nString message;
        private Collection<String> osiCarriers;
        private boolean addOsi;
        private boolean confirmAddOsi;
        private boolean addAgentCodeRemarks;
        private boolean confirmAddAgentCodeRemarks;
        private boolean addDestCodeRemarks;
        private boolean confirmAddDestCodeRemarks;
        private boolean endPnrProhibited;
        private boolean ticketingProhibited;
        private boolean voidProhibited;
        private boolean exchangeReissueProhibited;
        private boolean warning;
    }
}
