/*
 * Carries which rule a confirmation answers and whether the agent accepted, readable through
 * getters and by member name through getValue/setValue.
 */
package com.evtavan.xtrip.server.web.rest.redapp.service.model;

import com.evtavan.xtrip.common.rest.BaseRestEntity;

/**
 * The agent's answer to a rule that asked to confirm a PNR update.
 */
public class RestConfirmation extends BaseRestEntity {

    private static final long serialVersionUID = -5093528816590151826L;

    private String ruleUid;

    private boolean confirm;

    public String getRuleUid() {
        return ruleUid;
    }

    public boolean isConfirm() {
        return confirm;
    }

    @Override
    public Object getValue(String memberId) {
        if ("ruleUid".equals(memberId)) {
            return this.ruleUid;
        }
        if ("confirm".equals(memberId)) {
            return this.confirm;
        }
        return super.getValue(memberId);
    }

    @Override
    public void setValue(String memberId, Object value) {
        if ("ruleUid".equals(memberId)) {
            // The cast throws ClassCastException for a value that is not a String.
            this.ruleUid = (String) value;
            return;
        }
        if ("confirm".equals(memberId)) {
            // Any value other than Boolean.TRUE, null included, records a refusal, so a missing
            // answer counts as not confirmed.
            this.confirm = Boolean.TRUE.equals(value);
            return;
        }
        super.setValue(memberId, value);
    }
}
