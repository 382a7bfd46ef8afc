/*
 * Fills a travel-policy property set from an itinerary before any rules are evaluated. It adds the
 * marketing carriers and locations, a transatlantic flag, and the bypass acknowledgement remarks
 * that match the authorization approval remark template of the agency or the client.
 */
package com.evtavan.xtrip.server.web.redapp.travelPolicy;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.redapp.sws.Itinerary;
import com.evtavan.xtrip.common.model.rules.standard.TransatlaticRouteHelper;
import com.evtavan.xtrip.common.util.DateUtils;
import com.evtavan.xtrip.common.util.TextUtil;
import com.evtavan.xtrip.server.web.redapp.travelPolicy.service.rules.RedAppTravelPolicyPropertySet;
import com.evtavan.xtrip.server.web.rest.redapp.RedAppUtils;

import java.util.stream.Collectors;

public class RedAppTravelPolicyUtils {

    /**
     * The agency must be non-null, but the client may be null. The itinerary counts as
     * transatlantic if any air segment passes the helper's test. An itinerary with no air segments
     * gives false.
     */
    public static void initProperties(RedAppTravelPolicyPropertySet set, Itinerary itinerary, EntityContainer<Organization> agency, EntityContainer<Organization> client){
        set.getAirlines().addAll(RedAppUtils.getMarketingCarriers(itinerary));
        RedAppUtils.initLocations(set, itinerary);
        set.setTransatlantic(itinerary.getAirSegments().stream().anyMatch(s-> TransatlaticRouteHelper.isTransatlanticSegment(s.getDepartureLocation(), s.getArrivalLocation(),
                DateUtils.toJavaDate(s.getDepartureDateTime()), DateUtils.toJavaDate(s.getArrivalDateTime()), s.getFlightDurationInMinutes())));
        // Without agency RedApp settings, no agency remarks are added. Remarks are compared
        // against the template with TextUtil.isSame, and only the matching ones are added.
        if(agency.getEntity().getRedappSettings() != null)
            set.getRemarks().addAll(RedAppUtils.getBypassAckRemarks(itinerary).stream().filter(r-> TextUtil.isSame(r, agency.getEntity().getRedappSettings().getAuthApprovalRemarkTemplate(), true)).collect(Collectors.toSet()));
        // This repeats the agency step for the client's template, but only when a client with
        // settings exists. A remark matching both templates is added twice to the same set, so
        // whether it is kept once depends on that set's type.
        if(client != null && client.getEntity().getRedappSettings() != null)
            set.getRemarks().addAll(RedAppUtils.getBypassAckRemarks(itinerary).stream().filter(r-> TextUtil.isSame(r, client.getEntity().getRedappSettings().getAuthApprovalRemarkTemplate(), true)).collect(Collectors.toSet()));
    }
}
