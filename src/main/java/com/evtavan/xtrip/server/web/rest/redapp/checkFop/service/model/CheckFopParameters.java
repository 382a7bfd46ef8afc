/*
 * Carries the parameters for a form-of-payment check: one action plus two lists of quote numbers
 * and payment details. getValue and setValue expose members by string id, and any id not handled
 * here falls through to the BaseParameters versions.
 */
package com.evtavan.xtrip.server.web.rest.redapp.checkFop.service.model;

import com.evtavan.xtrip.server.web.rest.redapp.service.model.BaseParameters;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.PaymentDetail;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappAction;

import java.util.ArrayList;
import java.util.List;

public class CheckFopParameters extends BaseParameters {
    private static final long serialVersionUID = -7269236414104776565L;

    private RedappAction action;

    public RedappAction getAction() {
        return action;
    }

    public void setAction(RedappAction value) {
        this.action = value;
    }

    /**
     * The list is final and the getter returns it directly, so callers fill it in place instead of
     * assigning a new one.
     */
    private final ArrayList<String> pqNumber = new ArrayList<>();

    public List<String> getPqNumber() {
        return pqNumber;
    }

    private final ArrayList<PaymentDetail> paymentDetails = new ArrayList<>();

    public List<PaymentDetail> getPaymentDetails() {
        return paymentDetails;
    }

    @Override
    public Object getValue(String memberId) {
        if ("action".equals(memberId)) {
            return this.action;
        }
        if ("pqNumber".equals(memberId)) {
            return this.pqNumber;
        }
        if ("paymentDetails".equals(memberId)) {
            return this.paymentDetails;
        }
        else
            return super.getValue(memberId);
    }

    @Override
    public void setValue(String memberId, Object value) {
        // Only "action" is stored here; every other id, including "pqNumber" and "paymentDetails",
        // goes to the base class setValue.
        if ("action".equals(memberId)) {
            this.action = (RedappAction) value;
        } else
            super.setValue(memberId, value);
    }

}
