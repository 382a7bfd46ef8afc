/*
 * Parses the travel-policy request parameters through the base processor first. It then turns the
 * string PQ numbers into a list of integers stored under REDAPP_PQ_NUMBERS for later steps.
 */
package com.evtavan.xtrip.server.web.redapp.travelPolicy.service;

import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.ibus.rest.IBusRestContextKeys;
import com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys;
import com.evtavan.xtrip.server.web.rest.redapp.service.BaseParseWebParametersProcessor;
import com.evtavan.xtrip.server.web.rest.redapp.travelPolicy.service.model.TravelPolicyParameters;

import java.util.stream.Collectors;

public class ParseTravelPolicyParamsProcessor extends BaseParseWebParametersProcessor {

    @Override
    public void process(MessageContext ctx) throws Exception {
        super.process(ctx);
        TravelPolicyParameters parameters = ctx.getMandatoryObject(IBusRestContextKeys.REST_PARAMS);
        // Order and duplicates are kept, so ["2","1","2"] becomes [2, 1, 2]. Integer.parseInt
        // throws NumberFormatException on any non-numeric entry such as "x", which fails the whole
        // step.
        ctx.putObject(IBusRestRedAppContextKeys.REDAPP_PQ_NUMBERS, parameters.getPqNumber().stream().map(Integer::parseInt).collect(Collectors.toList()));
    }
}
