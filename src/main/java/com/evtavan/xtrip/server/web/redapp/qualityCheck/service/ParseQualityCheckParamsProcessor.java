/*
 * Validates the quality-check request parameters against the requested action and copies them into
 * the message context under the RedApp keys read by later steps, such as the filtering categories
 * used by NeedCurrentPccKeyProvider. Invalid combinations fail with a developer-facing exception
 * before anything is stored.
 */
package com.evtavan.xtrip.server.web.redapp.qualityCheck.service;

import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.rules.RuleFilteringCategory;
import com.evtavan.xtrip.common.util.TextUtil;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.ibus.rest.IBusRestContextKeys;
import com.evtavan.xtrip.server.web.redapp.qualityCheck.RedAppQualityCheckUtils;
import com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys;
import com.evtavan.xtrip.server.web.rest.redapp.qualityCheck.service.model.QualityCheckParameters;
import com.evtavan.xtrip.server.web.rest.redapp.service.BaseParseWebParametersProcessor;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappAction;

import java.util.Set;
import java.util.stream.Collectors;

public class ParseQualityCheckParamsProcessor extends BaseParseWebParametersProcessor {

	@Override
	public void process(MessageContext ctx) throws Exception {
		super.process(ctx);
		QualityCheckParameters parameters = ctx.getMandatoryObject(IBusRestContextKeys.REST_PARAMS);
		RedappAction action = parameters.getAction();
		Set<RuleFilteringCategory> categories = RedAppQualityCheckUtils.getCategories(action);
		// An action that maps to no filtering category is treated as unknown.
		if (categories.isEmpty()) {
			throw Xeption.forDeveloper("Unknown action: " + action);
		}
		// Any non-null tour code, even an empty one, or a non-empty PQ list rejects every action
		// other than TICKETING.
		if (action != RedappAction.TICKETING && (parameters.getTourCode() != null ||
				!parameters.getPqNumber().isEmpty())) {
			throw Xeption.forDeveloper("Tour code and PQ numbers are only allowed for TICKETING action");
		}
		if (action == RedappAction.EXCHANGE && TextUtil.isBlank(parameters.getTicketNumber())) {
			throw Xeption.forDeveloper("No ticket number for EXCHANGE action");
		}
		ctx.putObject(IBusRestRedAppContextKeys.REDAPP_TOUR_CODE, parameters.getTourCode());
		ctx.putObject(IBusRestRedAppContextKeys.REDAPP_ENDORSEMENT, parameters.getEndorsement());
		// PQ numbers arrive as strings and are parsed to integers, so ["3", "12"] becomes [3, 12];
		// a non-numeric entry throws NumberFormatException.
		ctx.putObject(IBusRestRedAppContextKeys.REDAPP_PQ_NUMBERS, parameters.getPqNumber().stream()
						.map(Integer::parseInt)
						.collect(Collectors.toList()));
		ctx.putObject(IBusRestRedAppContextKeys.REST_REDAPP_CONFIRMATIONS, parameters.getConfirmations());
		ctx.putObject(IBusRestRedAppContextKeys.REDAPP_FILTERING_CATEGORY, categories);
		ctx.putObject(IBusRestRedAppContextKeys.REDAPP_TICKET_NUMBER, parameters.getTicketNumber());
	}
}
