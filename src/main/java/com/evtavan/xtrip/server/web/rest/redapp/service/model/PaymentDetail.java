/*
 * Models a form of payment as a type string plus a nested Card, each reachable through getters and
 * through getValue/setValue by member name, which is how the REST layer reads and fills them.
 * setValue does not check that the card matches the type.
 */
package com.evtavan.xtrip.server.web.rest.redapp.service.model;

import com.evtavan.xtrip.common.rest.BaseRestEntity;

/**
 * A form of payment sent with a check: type "CHECK", "CASH" or "CARD", and the card for "CARD".
 */
public class PaymentDetail extends BaseRestEntity {

    private static final long serialVersionUID = 6061797357519408373L;

    private String type;

    private Card card;

    public String getType() {
        return type;
    }

    public Card getCard() {
        return card;
    }

    @Override
    public Object getValue(String memberId) {
        if ("type".equals(memberId)) {
            return this.type;
        }
        if ("card".equals(memberId)) {
            return this.card;
        }
        return super.getValue(memberId);
    }

    @Override
    public void setValue(String memberId, Object value) {
        if ("type".equals(memberId)) {
            // The type is stored as given; it is not checked against the three values the class
            // comment lists.
            this.type = (String) value;
            return;
        }
        if ("card".equals(memberId)) {
            // The value must be a Card instance or null, otherwise the cast throws
            // ClassCastException.
            this.card = (Card) value;
            return;
        }
        super.setValue(memberId, value);
    }

    /**
     * A payment card: two-letter vendor code, number, and whether the approval code is obtained
     * automatically (a vendor card) or not (an agency card).
     */
    public static class Card extends BaseRestEntity {

        private static final long serialVersionUID = -3904745806427431915L;

        private String code;

        private String number;

        /**
         * Read through isAutomaticApprovalCode. It stays false unless set, which the class comment
         * reads as an agency card.
         */
        private boolean automaticApprovalCode;

        public String getCode() {
            return code;
        }

        public String getNumber() {
            return number;
        }

        public boolean isAutomaticApprovalCode() {
            return automaticApprovalCode;
        }

        @Override
        public Object getValue(String memberId) {
            if ("code".equals(memberId)) {
                return this.code;
            }
            if ("number".equals(memberId)) {
                return this.number;
            }
            if ("automaticApprovalCode".equals(memberId)) {
                return this.automaticApprovalCode;
            }
            return super.getValue(memberId);
        }

        @Override
        public void setValue(String memberId, Object value) {
            if ("code".equals(memberId)) {
                // The vendor code is kept as sent; its two-letter length is not checked.
                this.code = (String) value;
                return;
            }
            if ("number".equals(memberId)) {
                this.number = (String) value;
                return;
            }
            if ("automaticApprovalCode".equals(memberId)) {
                // Only Boolean.TRUE turns the flag on. Null, or a string such as "true", gives
                // false, that is, an agency card.
                this.automaticApprovalCode = Boolean.TRUE.equals(value);
                return;
            }
            super.setValue(memberId, value);
        }
    }
}
