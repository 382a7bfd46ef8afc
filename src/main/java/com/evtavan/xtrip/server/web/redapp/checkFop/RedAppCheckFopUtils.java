/*
 * Builds the inputs for form-of-payment rule checks from a reservation. getCategories turns the
 * requested action into rule filtering categories. initProperties fills a FOPAviaPropertySet with
 * payment types, card vendors, price-quote totals, special fares, bypass remarks and validating
 * carriers taken from the itinerary. It then decides whether a card in the reservation matches one
 * of the agency's own cards. The private converters turn reservation codes into PaymentType and
 * CardVendor names, so the property set holds enum names as strings.
 */
package com.evtavan.xtrip.server.web.redapp.checkFop;

import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.redapp.sws.FOP;
import com.evtavan.xtrip.common.model.redapp.sws.Itinerary;
import com.evtavan.xtrip.common.model.redapp.sws.PriceQuote;
import com.evtavan.xtrip.common.model.rules.standard.formOfPayment.FOPAviaPropertySet;
import com.evtavan.xtrip.common.model.rules.standard.formOfPayment.FOPFilteringCategories;
import com.evtavan.xtrip.common.model.system.CardVendor;
import com.evtavan.xtrip.common.model.system.PaymentType;
import com.evtavan.xtrip.common.rules.RuleFilteringCategory;
import com.evtavan.xtrip.common.util.MiscUtil;
import com.evtavan.xtrip.server.web.rest.redapp.RedAppUtils;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappAction;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class RedAppCheckFopUtils {

    /**
     * END_OF_PNR yields both the warning and the mandatory category, while TICKETING yields only
     * the mandatory one. Any other action gives an empty set, which ParseCheckFopParamsProcessor
     * rejects as unknown.
     */
    public static Set<RuleFilteringCategory> getCategories(RedappAction action) {
        Set<RuleFilteringCategory> result = new HashSet<>();
        switch (action) {
            case END_OF_PNR: {
                result.add(FOPFilteringCategories.FOP_END_PNR_CATEGORY_WARNING);
                result.add(FOPFilteringCategories.FOP_END_PNR_CATEGORY_MANDATORY);
                break;
            }
            case TICKETING: {
                result.add(FOPFilteringCategories.FOP_TICKETING_CATEGORY_MANDATORY);
                break;
            }
        }
        return result;
    }

    public static void initProperties(FOPAviaPropertySet set, Itinerary itinerary, Organization agency, List<Integer> pqNumbers) {
        // The date is taken at call time, so date conditions in the rules are judged against the
        // moment of the check.
        set.setDate(new Date());
        // Each FOP type goes through convertFopType, so a null or unrecognised type reaches addAll
        // as a null entry.
        set.getFopTypes().addAll(itinerary.getFops().stream().map(r -> convertFopType(r.getType())).collect(Collectors.toList()));
        Set<FOP.Card> cards = new HashSet<>();
        // Only card-typed entries that carry a card are read; a card-typed entry with no card
        // adds no card type.
        itinerary.getFops().stream().filter(f -> (f.getType() == FOP.Type.CARD_AGENCY || f.getType() == FOP.Type.CARD_VENDOR) && f.getCard() != null).forEach(f -> {
            set.getCardTypes().add(convertCardType(f.getCard().getCode()));
            // Only numbers longer than four characters are kept for agency-card matching, because
            // the match compares the last four digits. For example "411111" is kept and matched on
            // "1111", while a four-character number is not kept.
            if (f.getCard().getNumber() != null && f.getCard().getNumber().length() > 4) {
                cards.add(f.getCard());
            }
        });
        // An empty pqNumbers list selects every price quote; otherwise only quotes whose RPH is
        // listed are used. Totals are collected into a set, so equal totals count once.
        set.getPQTotals().addAll(itinerary.getPriceQuotes().stream().filter(p -> pqNumbers.isEmpty() || pqNumbers.contains(p.getRph())).map(PriceQuote::getTotalFare).collect(Collectors.toSet()));
        // Uses the same price-quote filter. Each special fare becomes a pair of its private-fare
        // flag and its account codes.
        set.getSpecialFares().addAll(itinerary.getPriceQuotes().stream().filter(p -> pqNumbers.isEmpty() || pqNumbers.contains(p.getRph())).filter(pq -> pq.getSpecialFare() != null).map(pq -> new MiscUtil.Pair<>(pq.getSpecialFare().isPrivateFare(), pq.getSpecialFare().getAccountCodes())).collect(Collectors.toSet()));
        set.getRemarks().addAll(RedAppUtils.getBypassAckRemarks(itinerary));
        set.getValidatingCarriers().addAll(RedAppUtils.getValidatingCarriers(itinerary));
        // The card check runs only when an agency is given and at least one usable card number was
        // kept. Otherwise the card types gathered above are cleared, so card-vendor conditions see
        // no cards.
        if (agency != null && !cards.isEmpty() && (set.getFopTypes().contains(PaymentType.CREDIT_CARD.name()) || set.getFopTypes().contains(PaymentType.CREDIT_CARD_AGENCY.name()))) {
            // Null agency cards and cards lacking an expiration, vendor or number never match. A
            // match needs the same last four digits, the vendor name equal to the converted
            // reservation code, and an equal expiry year and month.
            set.setAgencyCard(agency.getCards().stream().filter(Objects::nonNull).anyMatch(c -> {
                if (c.getExpiration() != null && c.getVendor() != null && c.getNumber() != null) {
                    // Calendar months are zero-based, hence the +1 below. An expiration in March
                    // gives Calendar.MONTH 2 and matches expMonth 3.
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(c.getExpiration());
                    return cards.stream().anyMatch(cd -> c.getNumber().endsWith(cd.getNumber().substring(cd.getNumber().length() - 4))
                            && c.getVendor().name().equals(convertCardType(cd.getCode()))
                            && cd.getExpMonth() != null && cd.getExpYear() != null
                            && cal.get(Calendar.YEAR) == cd.getExpYear() && cal.get(Calendar.MONTH) + 1 == cd.getExpMonth()
                    );
                } else {
                    return false;
                }
            }));
        } else {
            set.getCardTypes().clear();
        }
    }

    /**
     * A null type is handled here because switching on a null string would throw
     * NullPointerException.
     */
    private static String convertFopType(FOP.Type type) {
        if (type == null) {
            return null;
        } else {
            return convertFopType(type.name());
        }
    }

    /**
     * CHECK maps to INVOICE. Names other than the four listed map to null.
     */
    private static String convertFopType(String type) {
        switch (type) {
            case "CHECK":
                return PaymentType.INVOICE.name();
            case "CASH":
                return PaymentType.CASH.name();
            case "CARD_VENDOR":
                return PaymentType.CREDIT_CARD.name();
            case "CARD_AGENCY":
                return PaymentType.CREDIT_CARD_AGENCY.name();
            default:
                return null;
        }
    }

    /**
     * Two-letter reservation card codes map to CardVendor names. An unrecognised code gives null,
     * which never equals an agency card's vendor name.
     */
    private static String convertCardType(String type) {
        switch (type) {
            case "VI":
                return CardVendor.VISA.name();
            case "CA":
                return CardVendor.MASTERCARD.name();
            case "AX":
                return CardVendor.AMEX.name();
            case "JC":
                return CardVendor.JCB.name();
            case "DC":
                return CardVendor.DINERS_CLUB.name();
            case "TP":
                return CardVendor.AIR_TRAVEL_CARD.name();
            case "MR":
                return CardVendor.MIR.name();
            default:
                return null;
        }
    }

}
