/*
 * Form of payment of the PNR: a Type constant and an optional nested Card with vendor code, number
 * and expiry. Both the FOP and the card have setters for their type, card, code and number, so
 * instances can be built in code as well as read.
 */
package com.evtavan.xtrip.common.model.redapp.sws;

/**
 * A form of payment of the PNR.
 */
public class FOP {

    private Type type;

    /**
     * Stays null unless setCard is called; nothing here ties it to the chosen type.
     */
    private Card card;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public enum Type {
        CHECK,
        CASH,
        CARD_VENDOR,
        CARD_AGENCY
    }

    /**
     * A payment card.
     */
    public static class Card {

        /** Two-letter vendor code, e.g. "VI". */
        private String code;

        private String number;

        /**
         * Integer wrappers, so an unknown month or year is null; unboxing either without a check
         * throws NullPointerException.
         */
        private Integer expMonth;

        private Integer expYear;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public Integer getExpMonth() {
            return expMonth;
        }

        public Integer getExpYear() {
            return expYear;
        }
    }
}
