/*
 * Decides, as a "true" or "false" routing key, whether the current PCC is still needed for this
 * message. It reads the filtering categories, the agency, the optional client and the premium flag
 * from the message context. It answers "true" only when an applicable quality-check rule restricts
 * a PCC property. Client rules are consulted only for premium requests, and agency rules act as
 * the fallback.
 */
package com.evtavan.xtrip.server.web.redapp.qualityCheck.service;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.qualityCheck.OrganizationQualityCheckRules;
import com.evtavan.xtrip.common.model.rules.standard.qualityCheck.QualityCheckProperties;
import com.evtavan.xtrip.common.rules.RuleFilteringCategory;
import com.evtavan.xtrip.common.rules.RuleSettings;
import com.evtavan.xtrip.common.util.BooleanUtil;
import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys;

import java.util.Date;
import java.util.List;
import java.util.Set;

public class NeedCurrentPccKeyProvider extends BaseRoutingKeyProvider {

	@Override
	public String getRoutingKey(MessageContext ctx) throws Exception {
		// A PCC already in the context means nothing more is needed, so the rules are never
		// examined.
		if (ctx.hasObject(IBusRestRedAppContextKeys.REST_REDAPP_CURRENT_PCC)) {
			return "false";
		}
		Set<RuleFilteringCategory> categories = ctx.getMandatoryObject(IBusRestRedAppContextKeys.REDAPP_FILTERING_CATEGORY);
		EntityContainer<Organization> agency = ctx.getMandatoryObject(IBusRestRedAppContextKeys.REDAPP_AGENCY_CLIENT);
		EntityContainer<Organization> client = ctx.getObject(IBusRestRedAppContextKeys.REDAPP_CLIENT_ORGANIZATION);
		boolean premium = BooleanUtil.nullAsFalse(ctx.getObject(IBusRestRedAppContextKeys.REST_REDAPP_PREMIUM_QC));
		// Exits early only when neither source is usable: for a premium request whose client has
		// rules, the agency rules are not required at this point.
		if (!premium || client == null || client.getEntity().getQualityCheckRules() == null) {
			if (agency.getEntity().getQualityCheckRules() == null) {
				return "false";
			}
		}
		EntityContainer<OrganizationQualityCheckRules> clientQCRules = client == null ? null : EntityStorage.get().resolve(client.getEntity().getQualityCheckRules());
		EntityContainer<OrganizationQualityCheckRules> agencyQCRules = EntityStorage.get().resolve(agency.getEntity().getQualityCheckRules());
		// Client rules win for premium requests; if they match nothing, the agency rules are still
		// tried below.
		if (premium && clientQCRules != null && 
				checkRules(clientQCRules.getEntity().getRuleSet().getRules(), categories)) {
			return "true";
		}
		if (agencyQCRules != null && checkRules(agencyQCRules.getEntity().getRuleSet().getRules(), categories)) {
			return "true";
		}
		return "false";
	}

	/**
	 * Keeps rules whose category was requested and whose period contains the current moment, with
	 * both bounds inclusive and a null bound open, so a rule that ended yesterday is dropped.
	 * Returns true if any remaining rule has a restriction on booking PCC, ticketing PCC or the
	 * exchange-PCC-matches-ticketing-PCC check.
	 */
	private boolean checkRules(List<RuleSettings> rules, Set<RuleFilteringCategory> categories) {
		return rules.stream().filter(rs -> categories.contains(rs.getFilteringCategory())		
				&& (rs.getPeriodBegin() == null || !rs.getPeriodBegin().after(new Date()))
				&& (rs.getPeriodEnd() == null || !rs.getPeriodEnd().before(new Date())))
				.anyMatch(r -> r.getRestrictions().stream()
						.anyMatch(rt -> rt.getProperty() == QualityCheckProperties.BOOKING_PCC || 
								rt.getProperty() == QualityCheckProperties.TICKETING_PCC ||
								rt.getProperty() == QualityCheckProperties.EXCHANGE_PCC_MATCHES_TICKETING_PCC));
	}

}
