package com.evtavan.xtrip.common.model.rules.standard.formOfPayment;

import com.evtavan.xtrip.common.l10n.model.L10nString;

import java.util.HashMap;
import java.util.Map;

/**
 * What form of payment check rules decide, kept per rule uid. The setters file their value under
 * the uid last given to {@link #setRuleUid}; the getters answer null for a rule that set nothing.
 */
public class FOPActionResult {

    /**
     * Null until setRuleUid is called; setters called before that file their value under the null
     * key, which HashMap accepts.
     */
    private String currentRuleUid;
    private final Map<String, L10nString> messages = new HashMap<>();
    private final Map<String, Boolean> restricted = new HashMap<>();
    private final Map<String, Boolean> warnings = new HashMap<>();

    public void setRuleUid(String ruleUid) {
        this.currentRuleUid = ruleUid;
    }

    public L10nString getMessage(String ruleUid) {
        return messages.get(ruleUid);
    }

    public void setMessage(L10nString message) {
        messages.put(currentRuleUid, message);
    }

    /** True when the form of payment is forbidden, which blocks the agent. */
    public Boolean isRestricted(String ruleUid) {
        // Boxed: unboxing into a boolean throws for a rule that set nothing.
        return restricted.get(ruleUid);
    }

    /**
     * A later call for the same uid replaces the earlier value.
     */
    public void setRestricted(boolean value) {
        restricted.put(currentRuleUid, value);
    }

    public Boolean hasWarning(String ruleUid) {
        return warnings.get(ruleUid);
    }

    public void setWarning(boolean value) {
        warnings.put(currentRuleUid, value);
    }
}
