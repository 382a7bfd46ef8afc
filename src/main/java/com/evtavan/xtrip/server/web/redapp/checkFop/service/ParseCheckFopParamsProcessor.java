/*
 * Parses a RedApp form-of-payment check request into context values read later by
 * ApplyCheckFopRulesProcessor: filtering categories for the action, FOPs built from the payment
 * details, and price-quote numbers. It rejects unknown actions and END_OF_PNR requests that carry
 * payment details or PQ numbers.
 */
package com.evtavan.xtrip.server.web.redapp.checkFop.service;

import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.redapp.sws.FOP;
import com.evtavan.xtrip.common.rules.RuleFilteringCategory;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.ibus.rest.IBusRestContextKeys;
import com.evtavan.xtrip.server.web.redapp.checkFop.RedAppCheckFopUtils;
import com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys;
import com.evtavan.xtrip.server.web.rest.redapp.checkFop.service.model.CheckFopParameters;
import com.evtavan.xtrip.server.web.rest.redapp.service.BaseParseWebParametersProcessor;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappAction;

import java.util.Set;
import java.util.stream.Collectors;

/**
 * Раобтчик для парсигна параметров
 */
public class ParseCheckFopParamsProcessor extends BaseParseWebParametersProcessor {
    @Override
    public void process(MessageContext ctx) throws Exception {
        super.process(ctx);
        CheckFopParameters parameters = ctx.getMandatoryObject(IBusRestContextKeys.REST_PARAMS);
        RedappAction action = parameters.getAction();
        Set<RuleFilteringCategory> categories= RedAppCheckFopUtils.getCategories(action);
        // An empty set means getCategories has no categories for this action.
        if (categories.isEmpty()) {
            throw Xeption.forDeveloper("Unknown action: " + action);
        }
        // END_OF_PNR checks only what is stored in the reservation, so request FOPs and PQ numbers
        // are refused.
        if (action==RedappAction.END_OF_PNR && (!parameters.getPaymentDetails().isEmpty() || !parameters.getPqNumber().isEmpty())) {
            throw Xeption.forDeveloper("FOP types and PQ numbers are not allowed for END_OF_PNR action");
        }
        ctx.putObject(IBusRestRedAppContextKeys.REDAPP_FILTERING_CATEGORY,categories);
        ctx.putObject(IBusRestRedAppContextKeys.REDAPP_FOPS,parameters.getPaymentDetails().stream().map(pd -> {
            FOP fop = new FOP();
            // A card with an automatic approval code becomes CARD_VENDOR, and one without becomes
            // CARD_AGENCY. A type other than CHECK, CASH or CARD leaves the FOP without a type.
            // The FOPs are collected into a set.
            switch (pd.getType()) {
                case "CHECK":
                    fop.setType(FOP.Type.CHECK);
                    break;
                case "CASH":
                    fop.setType(FOP.Type.CASH);
                    break;
                case "CARD":
                    if (pd.getCard().isAutomaticApprovalCode()) {
                        fop.setType(FOP.Type.CARD_VENDOR);
                    } else {
                        fop.setType(FOP.Type.CARD_AGENCY);
                    }
                    // Only the code and number are copied into the card; no expiry month or year
                    // is set here.
                    FOP.Card card = new FOP.Card();
                    card.setCode(pd.getCard().getCode());
                    card.setNumber(pd.getCard().getNumber());
                    fop.setCard(card);
                    break;
            }
            return fop;
        }).collect(Collectors.toSet()));
        // Each PQ number is parsed with Integer.parseInt, so a non-numeric value throws
        // NumberFormatException. An empty list later selects every price quote.
        ctx.putObject(IBusRestRedAppContextKeys.REDAPP_PQ_NUMBERS,parameters.getPqNumber().stream().map(Integer::parseInt).collect(Collectors.toList()));
    }
}
