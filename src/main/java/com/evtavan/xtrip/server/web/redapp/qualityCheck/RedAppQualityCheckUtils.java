/*
 * Gathers facts about a booked itinerary, its price quotes and the client, agency and agent
 * profiles into a QualityCheckPropertySet that quality check rules then evaluate, and maps each
 * RedApp action to the rule categories to run. initProperties is the entry point: it adds
 * carriers, remarks, special fares, tour codes, a birth date flag, missing OSI lines, profile
 * types, document, contact, remark, transatlantic and baggage facts. Most quote-based steps use
 * only the selected price quotes, and an empty selection means all quotes. Helper methods parse
 * the pricing command for a tour code, map prefixes to indicator names, derive a trip destination
 * from segment times, and collect profile OSI lines not yet in the itinerary. Carriers are filled
 * first because the OSI step reads the marketing carriers.
 */
package com.evtavan.xtrip.server.web.redapp.qualityCheck;

import com.evtavan.xtrip.common.l10n.messages.L10n;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.profile.Person;
import com.evtavan.xtrip.common.model.profile.ProfileType;
import com.evtavan.xtrip.common.model.profile.SabreProfileCommand2Osi;
import com.evtavan.xtrip.common.model.redapp.sws.AirSegment;
import com.evtavan.xtrip.common.model.redapp.sws.EndorsementType;
import com.evtavan.xtrip.common.model.redapp.sws.Itinerary;
import com.evtavan.xtrip.common.model.redapp.sws.PassengerType;
import com.evtavan.xtrip.common.model.redapp.sws.ProfileIndexType;
import com.evtavan.xtrip.common.model.redapp.sws.Remark;
import com.evtavan.xtrip.common.model.redapp.sws.RemarkType;
import com.evtavan.xtrip.common.model.redapp.sws.SpecialService;
import com.evtavan.xtrip.common.model.redapp.sws.Ticketing;
import com.evtavan.xtrip.common.model.rules.standard.TransatlaticRouteHelper;
import com.evtavan.xtrip.common.model.rules.standard.qualityCheck.QualityCheckPropertySet;
import com.evtavan.xtrip.common.rules.RuleFilteringCategory;
import com.evtavan.xtrip.common.util.DateUtils;
import com.evtavan.xtrip.common.util.MiscUtil;
import com.evtavan.xtrip.common.util.MiscUtil.Pair;
import com.evtavan.xtrip.common.util.TextUtil;
import com.evtavan.xtrip.common.util.ValueHolder;
import com.evtavan.xtrip.server.web.rest.redapp.RedAppUtils;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.Endorsement;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappAction;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.TourCode;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.evtavan.xtrip.common.model.helpers.ValidationUtil.containsNonAlphaNumeric;
import static com.evtavan.xtrip.common.model.profile.TripartiteContractCalculationIndicatorType.INDICATOR_B;
import static com.evtavan.xtrip.common.model.profile.TripartiteContractCalculationIndicatorType.INDICATOR_I;
import static com.evtavan.xtrip.common.model.profile.TripartiteContractCalculationIndicatorType.INDICATOR_N;
import static com.evtavan.xtrip.common.model.profile.TripartiteContractCalculationIndicatorType.INDICATOR_X;
import static com.evtavan.xtrip.common.model.profile.TripartiteContractCalculationIndicatorType.INDICATOR_Z;
import static com.evtavan.xtrip.common.model.rules.standard.qualityCheck.QualityCheckFilteringCategories.QC_END_PNR_CATEGORY_MANDATORY;
import static com.evtavan.xtrip.common.model.rules.standard.qualityCheck.QualityCheckFilteringCategories.QC_END_PNR_CATEGORY_WARNING;
import static com.evtavan.xtrip.common.model.rules.standard.qualityCheck.QualityCheckFilteringCategories.QC_EXCHANGE_CATEGORY_MANDATORY;
import static com.evtavan.xtrip.common.model.rules.standard.qualityCheck.QualityCheckFilteringCategories.QC_TICKETING_CATEGORY_MANDATORY;
import static com.evtavan.xtrip.common.model.rules.standard.qualityCheck.QualityCheckFilteringCategories.QC_TICKETING_CATEGORY_WARNING;
import static com.evtavan.xtrip.common.model.rules.standard.qualityCheck.QualityCheckFilteringCategories.QC_VOID_CATEGORY_MANDATORY;
import static com.evtavan.xtrip.common.util.TextUtil.isBlank;
import static com.evtavan.xtrip.common.util.TextUtil.isSame;
import static com.evtavan.xtrip.common.util.TextUtil.nonBlank;
import static java.util.stream.Collectors.toList;
import static java.util.stream.Collectors.toSet;

public class RedAppQualityCheckUtils{

    /**
     * Matches the DOB marker with an optional dollar sign on either side, for example "DOB" or
     * "$DOB$".
     */
    private static final Pattern WEAK_DATE_PATTERN = Pattern.compile("\\$?DOB\\$?");
    /**
     * Matches a marker that carries a full date: EO or ED, "/DOB", two digits, three capital
     * letters and two digits, for example "EO/DOB05JAN20", optionally wrapped in dollar signs.
     */
    private static final Pattern STRONG_DATE_PATTERN = Pattern.compile("\\$?E[OD]/DOB\\d{2}[A-Z]{3}\\d{2}\\$?");

    /**
     * Returns a new set on each call: END_OF_PNR and TICKETING get both a warning and a mandatory
     * category, VOID and EXCHANGE only a mandatory one, and any other action gets an empty set. A
     * null action throws NullPointerException at the switch.
     */
    public static Set<RuleFilteringCategory> getCategories(RedappAction action) {
        Set<RuleFilteringCategory> result = new HashSet<>();
        switch (action) {
            case END_OF_PNR:
                result.add(QC_END_PNR_CATEGORY_WARNING);
                result.add(QC_END_PNR_CATEGORY_MANDATORY);
                break;
            case TICKETING:
                result.add(QC_TICKETING_CATEGORY_WARNING);
                result.add(QC_TICKETING_CATEGORY_MANDATORY);
                break;
            case VOID:
                result.add(QC_VOID_CATEGORY_MANDATORY);
                break;
            case EXCHANGE:
                result.add(QC_EXCHANGE_CATEGORY_MANDATORY);
                break;
        }
        return result;
    }

    /**
     * Adds to the collections already held by props and does not clear them. agencyContainer and
     * agentContainer are dereferenced directly and must hold entities, while clientContainer may
     * be null. Throws an end-user Xeption when the selected quotes point to different
     * destinations.
     */
    public static void initProperties(QualityCheckPropertySet props,Itinerary itinerary,
                                      EntityContainer<Organization> clientContainer, EntityContainer<Organization> agencyContainer, EntityContainer<Person> agentContainer,
                                      List<Integer> priceQuotes, TourCode tourCode, Endorsement endorsement, String ticketNumber, boolean checkDestRemarks){

        props.getValidatingCarriers().addAll(RedAppUtils.getValidatingCarriers(itinerary));
        props.getOperatingCarriers().addAll(RedAppUtils.getOperatingCarriers(itinerary));
        props.getMarketingCarriers().addAll(RedAppUtils.getMarketingCarriers(itinerary));
        // Takes the airline codes of every OSI in the itinerary, not only those of the selected
        // quotes.
        props.getOsiCarriers().addAll(itinerary.getOsis().stream().map(SpecialService::getAirlineCode).collect(toSet()));
        props.getRemarks().addAll(RedAppUtils.getBypassAckRemarks(itinerary));
        // Each selected quote with a special fare yields a pair of its private fare flag and
        // account codes; equal pairs collapse in the set.
        props.getSpecialFares().addAll(itinerary.getPriceQuotes().stream()
                .filter(p -> priceQuotes.isEmpty() || priceQuotes.contains(p.getRph()))
                .filter(pq->pq.getSpecialFare()!=null)
                .map(pq-> new Pair<>(pq.getSpecialFare().isPrivateFare(), pq.getSpecialFare().getAccountCodes()))
                .collect(toSet()));
        // The ticketing PCC comes from the first ticketing record with the same ticket number, or
        // null if none matches; without a ticket number it is left unset.
        if(nonBlank(ticketNumber))
            props.setTicketingPcc(itinerary.getTicketing().stream().filter(t-> MiscUtil.equals(ticketNumber, t.getTicketNumber())).map(Ticketing::getPcc).findFirst().orElse(null));

        // pqs holds tour codes that the pricing command confirms, prefixes holds their converted
        // indicator names, and fareTourCode holds a tour code the command does not carry. A
        // ValueHolder is used because the lambda cannot assign a local; the last such quote wins.
        Set<String> pqs = new HashSet<>(), prefixes = new HashSet<>();
        ValueHolder<String> fareTourCode = new ValueHolder<>();
        itinerary.getPriceQuotes().stream()
                .filter(p -> priceQuotes.isEmpty() || priceQuotes.contains(p.getRph()))
                .filter(p -> nonBlank(p.getTourCode()))
                .forEach(p -> {
                    String pqTourCode = p.getTourCode();
                    Pair<String, String> pair = parsePqCommand(p.getPqCommand());
                    // No pair means the command does not start with WP or has no tour code part,
                    // so the quote's tour code is taken as a fare tour code.
                    if (pair == null) {
                        fareTourCode.setValue(pqTourCode);
                    } else {
                        prefixes.add(pair.getFirst());
                        // Example: tour code "ABC12" with command "WPUI*ABC12" adds INDICATOR_I to
                        // prefixes and "ABC12" to pqs; with command "WPUXYZ" the prefix becomes
                        // INDICATOR_Z, and "ABC12" differs from "XYZ", so it becomes the fare tour
                        // code.
                        if (!isSame(pqTourCode, pair.getSecond())) {
                            fareTourCode.setValue(pqTourCode);
                        } else {
                            pqs.add(pair.getSecond());
                        }
                    }
                });
        // An explicit tour code type overrides every prefix taken from the pricing commands.
        if (tourCode != null && !isBlank(tourCode.getType())) {
            props.getTourCodeTypes().add(convertPrefix(tourCode.getType()));
        } else {
            props.getTourCodeTypes().addAll(prefixes);
        }
        // Priority for tour codes: a fare tour code first, then the explicit tour code value, then
        // the codes confirmed by pricing commands.
        if (isBlank(fareTourCode.getValue())) {
            if (tourCode!=null && !isBlank(tourCode.getValue())) {
                props.getTourCodes().add(tourCode.getValue());
            } else {
                props.getTourCodes().addAll(pqs);
            }
        } else {
            props.getTourCodes().add(fareTourCode.getValue());
        }

        // The flag starts true and is only ever lowered, and once it is false the check below
        // skips the remaining quotes.
        props.setHasBirthDate(true);

        //birthdate check
        itinerary.getPriceQuotes().stream()
                .filter(p -> priceQuotes.isEmpty() || priceQuotes.contains(p.getRph()))
                .forEach(p ->{
                    PassengerType type = PassengerType.ofCode(p.getPassengerType());
                    if(props.hasBirthDate()){
                        // A quote counts as non-adult when its passenger type, any of its
                        // travelers' types, or a CHLD, INFT or INST SSR linked to one of its
                        // travelers marks a child or infant.
                        boolean isNotAdult = type==PassengerType.CHILD || type==PassengerType.INFANT || type==PassengerType.INFANT_WITH_SEAT
                                || p.getTravelers().stream().anyMatch(t-> t.getPassengerType()==PassengerType.CHILD || t.getPassengerType()==PassengerType.INFANT || t.getPassengerType()==PassengerType.INFANT_WITH_SEAT)
                                || itinerary.getSsrs().stream()
                                .filter(s-> s.getAssociatedPassengerNumbers().stream().anyMatch(n-> p.getTravelers().stream()
                                        .anyMatch(t-> MiscUtil.equals(t.getSabreNameNumber(), n, false))))
                                .map(SpecialService::getCode)
                                .anyMatch(c-> "CHLD".equals(c) || "INFT".equals(c) || "INST".equals(c));
                        if(isNotAdult){
                            // An override endorsement replaces the quote's own pricing parameter;
                            // otherwise the text of the quote's first PRICING_PARAMETER
                            // endorsement is used, or null.
                            String pp = endorsement!=null && endorsement.isOverride() ? endorsement.getValue() : p.getEndorsements().stream()
                                    .filter(e->e.getType()== EndorsementType.PRICING_PARAMETER)
                                    .map(com.evtavan.xtrip.common.model.redapp.sws.Endorsement::getText)
                                    .findFirst().orElse(null);
                            boolean has = false;
                            if(nonBlank(pp)) {
                                // A bare DOB marker does not carry the date, so a DOCS SSR for
                                // these travelers with a type other than DB must also exist. The
                                // strong pattern is tested first, because the weak one also
                                // matches the DOB inside a full date.
                                if(STRONG_DATE_PATTERN.matcher(pp).find()){
                                    has = true;
                                }else if(WEAK_DATE_PATTERN.matcher(pp).find()){// need to find additional  date
                                    has = itinerary
                                            .getSsrs().stream()
                                            .filter(s -> s.getAssociatedPassengerNumbers().stream().anyMatch(n -> p.getTravelers().stream()
                                                    .anyMatch(t -> MiscUtil.equals(t.getSabreNameNumber(), n, false))))
                                            .anyMatch(s -> "DOCS".equals(s.getCode()) && !"DB".equals(s.getDocType()));

                                }
                            }
                            // A non-override endorsement value is a second source, tested with the
                            // same strong-then-weak rule.
                            if(!has){
                                if(endorsement!=null && !endorsement.isOverride() && nonBlank(endorsement.getValue())){
                                    if(STRONG_DATE_PATTERN.matcher(endorsement.getValue()).find()){
                                        has = true;
                                    }else if(WEAK_DATE_PATTERN.matcher(endorsement.getValue()).find()){// need to find additional  date
                                        has = itinerary
                                                .getSsrs().stream()
                                                .filter(s -> s.getAssociatedPassengerNumbers().stream().anyMatch(n -> p.getTravelers().stream()
                                                        .anyMatch(t -> MiscUtil.equals(t.getSabreNameNumber(), n, false))))
                                                .anyMatch(s -> "DOCS".equals(s.getCode()) && !"DB".equals(s.getDocType()));

                                    }
                                }
                            }
                            // As a last resort, an OSI linked to these travelers whose text starts
                            // with PSPT is accepted in place of a birth date.
                            if(!has){
                                has = itinerary.getOsis().stream()
                                        .filter(s-> s.getAssociatedPassengerNumbers().stream().anyMatch(n-> p.getTravelers().stream()
                                                .anyMatch(t-> MiscUtil.equals(t.getSabreNameNumber(), n, false))))
                                        .anyMatch(o-> o.getFreeText()!=null && o.getFreeText().startsWith("PSPT")); // no birthdate, but passport has at least
                            }
                            // A single non-adult quote with no source of a birth date clears the
                            // flag for the whole itinerary.
                            if(!has){
                                props.setHasBirthDate(false);
                            }
                        }
                    }
                });

        // init locations
        RedAppUtils.initLocations(props, itinerary);

        // Client lines are added first, then agency lines, into the same OSI set; setOsi is true
        // only when that set is empty after both calls.
        initOsiProperties(props, itinerary, clientContainer);
        initOsiProperties(props, itinerary, agencyContainer);
        props.setOsi(props.getOsis().isEmpty());


        // Each profile type is added once when at least one passenger, agency or corporate index
        // of that type exists.
        if(itinerary.getPassengers().stream().anyMatch(p->p.getSabreProfileIndex()!=null &&p.getSabreProfileIndex().getType()== ProfileIndexType.TRAVELER))
            props.getProfileTypes().add(ProfileType.TRAVELER);
        if(itinerary.getAgencies().stream().anyMatch(a->a.getType()== ProfileIndexType.TAGENCY))
            props.getProfileTypes().add(ProfileType.TAGENCY);
        if(itinerary.getCorporants().stream().anyMatch(a->a.getType()== ProfileIndexType.CORPID))
            props.getProfileTypes().add(ProfileType.CORPID);

        // booking classes
        props.getBookingClasses().addAll(RedAppUtils.getBookingClasses(itinerary));

        // docs ssr
        props.setSsrDocsDb(itinerary.getSsrs().stream().anyMatch(s-> "DOCS".equals(s.getCode())));
        // ssrDocs is computed only when some DOCS SSR exists, and then needs a DOCS SSR whose doc
        // type is not DB; otherwise it keeps its prior value.
        if(props.hasSsrDocsDb())
            props.setSsrDocs(itinerary.getSsrs().stream().anyMatch(s-> "DOCS".equals(s.getCode()) && !"DB".equals(s.getDocType())));

        //has contact
        props.setHasPassengerContact(itinerary.getPassengers().stream().allMatch(p-> itinerary.getSsrs().stream()
                .anyMatch(ss-> "CTCE".equals(ss.getCode()) && ss.getAssociatedPassengerNumbers().contains(p.getSabreNameNumber()))
                && itinerary.getSsrs().stream().anyMatch(ss -> "CTCM".equals(ss.getCode()) && ss.getAssociatedPassengerNumbers().contains(p.getSabreNameNumber()))));

        // has air segments
        props.setHasAir(!itinerary.getAirSegments().isEmpty());

        //has agent code remark
        props.setHasAgentCodeRemarks(agencyContainer.getEntity().getRedappSettings().getAgentCodeRemarkTemplates().stream().filter(TextUtil::nonBlank).anyMatch(rt-> {
                    // Each non-blank template, with only its dots escaped and followed by at least
                    // one character, must fully match the type prefix plus text of a remark of a
                    // type in remarkTypes. Example: template "X.AGT" becomes "X\.AGT(.+)"; other
                    // regex characters in a template stay active.
                    return itinerary.getRemarks().stream()
                            .filter(r -> RedAppUtils.remarkTypes.contains(r.getType()))
                            .map(r -> Pattern.compile(rt.replaceAll("\\.", "\\\\.")+"(.+)").matcher(RedAppUtils.getPrefix(r.getType()) + r.getText()))
                            .anyMatch(Matcher::matches);
                }
        ));

        //agent code remark for error msg
        props.getAgentCodeRemarks().addAll(agencyContainer.getEntity().getRedappSettings().getAgentCodeRemarkTemplates().stream().filter(TextUtil::nonBlank).map(rt-> {
                    // Builds the expected remark by splitting the template into type and text and
                    // appending the agent code, with a space unless the text ends in a
                    // non-alphanumeric character: "AGT/" gives "AGT/" plus the code, "AGT" gives
                    // "AGT " plus the code. Templates that do not split give null.
                    Pair<RemarkType, String> pair = RedAppUtils.getRemarkTypeTextPair(rt);
                    if(pair != null) return new Remark(pair.getSecond() + (containsNonAlphaNumeric(pair.getSecond().substring(pair.getSecond().length()-1))? "" : " ") + agentContainer.getEntity().getCode(), null, pair.getFirst());
                    return null;
                }
        ).collect(toSet()));

        // dest code remark
        if(checkDestRemarks){
            String dest;
            // One segment gives its arrival. Two segments give the turnaround point of a round
            // trip, else the second arrival: A to B and B to A gives B, while A to B and B to C
            // gives C.
            if(itinerary.getAirSegments().size()==1){
                dest = itinerary.getAirSegments().get(0).getArrivalLocation();
            }else if(itinerary.getAirSegments().size()==2){
                if(isSame(itinerary.getAirSegments().get(0).getDepartureLocation(), itinerary.getAirSegments().get(1).getArrivalLocation()))
                    dest = itinerary.getAirSegments().get(1).getDepartureLocation();
                else dest = itinerary.getAirSegments().get(1).getArrivalLocation();
            }else if(itinerary.getPriceQuotes().stream().anyMatch(p -> priceQuotes.isEmpty() || priceQuotes.contains(p.getRph()))){
                List<String> dests = itinerary.getPriceQuotes().stream().filter(p -> priceQuotes.isEmpty() || priceQuotes.contains(p.getRph())).map(pq->{
                    if(pq.getFareComponents().size()==1){
                        return itinerary.getAirSegments().stream().filter(as->Integer.valueOf(as.getSegmentNumber()).equals(pq.getFareComponents().get(0).getSegments().get(pq.getFareComponents().get(0).getSegments().size()-1)))
                                .map(AirSegment::getArrivalLocation).findFirst().orElse("");
                    }else if(pq.getFareComponents().size()==2){
                        return itinerary.getAirSegments().stream().filter(as->Integer.valueOf(as.getSegmentNumber()).equals(pq.getFareComponents().get(1).getSegments().get(0)))
                                .map(AirSegment::getDepartureLocation).findFirst().orElse("");
                    }else{
                        return getDest(itinerary);
                    }
                }).distinct().collect(toList());
                // Quotes that disagree on the destination stop the whole check with a user-facing
                // error, because the remark can hold only one destination. dests is never empty
                // here, because this branch runs only when selected price quotes exist.
                if(dests.size()>1){
                    throw Xeption.forEndUser(L10n.get("SEVERAL_DISTINCT_DESTINATIONS"));
                }else{
                    dest = dests.get(0);
                }
            }else{
                // With no selected quotes and more than two segments the time-based guess is used.
                dest = getDest(itinerary);
            }
            // Copied into an effectively final local so that the lambdas below can capture it.
            String finalDest = dest;
            // Checks only that some text follows a destination template, not that this text equals
            // finalDest.
            props.setHasDestCodeRemarks(agencyContainer.getEntity().getRedappSettings().getDestCodeRemarkTemplates().stream().filter(TextUtil::nonBlank).anyMatch(rt-> {
                        return itinerary.getRemarks().stream()
                                .filter(r -> RedAppUtils.remarkTypes.contains(r.getType()))
                                .map(r -> Pattern.compile(rt.replaceAll("\\.", "\\\\.")+"(.+)").matcher(RedAppUtils.getPrefix(r.getType()) + r.getText()))
                                .anyMatch(Matcher::matches);
                    }
            ));

            //dest code remark for error msg
            props.getDestCodeRemarks().addAll(agencyContainer.getEntity().getRedappSettings().getDestCodeRemarkTemplates().stream().filter(TextUtil::nonBlank).map(rt-> {
                        Pair<RemarkType, String> pair = RedAppUtils.getRemarkTypeTextPair(rt);
                        // A remark is built only when air segments exist; otherwise the template
                        // yields null.
                        if(pair != null && !itinerary.getAirSegments().isEmpty())
                            return new Remark(pair.getSecond() + (containsNonAlphaNumeric(pair.getSecond().substring(pair.getSecond().length()-1)) ? "" : " ") + finalDest, null, pair.getFirst());
                        return null;
                    }
            ).collect(toSet()));
        }

        // has transatlantic segments
        props.setTransatlantic(itinerary.getAirSegments().stream().anyMatch(s-> TransatlaticRouteHelper.isTransatlanticSegment(s.getDepartureLocation(), s.getArrivalLocation(), DateUtils.toJavaDate(s.getDepartureDateTime()), DateUtils.toJavaDate(s.getArrivalDateTime()), s.getFlightDurationInMinutes())));

        // has luggage
        props.setHasLuggage(itinerary.getAirSegments().stream().anyMatch(as-> as.getBaggage()!=null && !"NIL".equals(as.getBaggage().getAllowance())));


    }

    /**
     * Two phases. First, segments are walked in order and the first one departing at least one
     * whole day after the previous arrival gives its departure location as the destination. toDays
     * truncates, so a gap of 23 hours gives 0 and is not a stopover, while arrival at 10:00 and
     * departure at 12:00 the next day gives 1.
     */
    private static String getDest(Itinerary itinerary) {
        Date prevDate = null;
        for (AirSegment segment : itinerary.getAirSegments()) {
            Date endDate = DateUtils.toJavaDate(segment.getArrivalDateTime());
            // The first segment, or the one after a segment without usable times, only starts the
            // chain; its own departure gap is not tested.
            if(null == prevDate){
                prevDate = endDate;
                continue;
            }
            Date startDate = DateUtils.toJavaDate(segment.getDepartureDateTime());
            if (startDate != null && TimeUnit.MILLISECONDS.toDays(startDate.getTime() - prevDate.getTime()) >= 1) {
                return segment.getDepartureLocation();
            }
            if (endDate != null) {
                prevDate = endDate;
            } else if (startDate != null && segment.getFlightDurationInMinutes() != null) {
                prevDate = new Date(startDate.getTime() + TimeUnit.MINUTES.toMillis(segment.getFlightDurationInMinutes()));
            } else {
                prevDate = null;
            }
        }
        // Second phase: builds the route with connecting points merged, so A to B and B to C gives
        // [A, B, C]. From the end, the last location that occurs only once wins: [A, B, A] gives
        // B, [A, B, C] gives C, and [A, B, A, B] has none and gives "".
        List<String> locs = new ArrayList<>();
        itinerary.getAirSegments().forEach(s->{
            if (locs.isEmpty() || !locs.get(locs.size() - 1).equals(s.getDepartureLocation())) {
                locs.add(s.getDepartureLocation());
            }
            locs.add(s.getArrivalLocation());
        });
        for(int i=locs.size()-1; i >=0; i--){
            boolean isFound = true;
            for(int j=0; j<locs.size(); j++){
                if(i!=j){
                    if(locs.get(i).equals(locs.get(j))){
                        isFound = false;
                        break;
                    }
                }
            }
            if(isFound){
                return locs.get(i);
            }
        }

        return "";
    }

    /**
     * pqCommand must not be null, because startsWith is called on it at once. After the "WP" is
     * removed, the command is split on "$", and the first part that fully matches U, an optional
     * B, I, N or X with a star, and a code of capital letters and digits wins. Example:
     * "WPNCB$UB*TC99" yields INDICATOR_B and "TC99".
     */
    private static Pair<String, String> parsePqCommand(String pqCommand) {
        if (!pqCommand.startsWith("WP")) {
            return null;
        }
        // The star is required for the letter to join the prefix, so "UIABC" parses as prefix "U"
        // with tour code "IABC".
        Pattern pattern = Pattern.compile("(?<prefix>U([BINX]\\*)?)(?<tourCode>[A-Z0-9]+)");
        String[] commands = pqCommand.substring(2).split("\\$");
        for (String command : commands) {
            Matcher matcher = pattern.matcher(command);
            if (matcher.matches()) {
                return new Pair<>(convertPrefix(matcher.group("prefix")), matcher.group("tourCode"));
            }
        }
        return null;
    }

    /**
     * Forms without the star are also accepted, because this method also converts the type of an
     * explicit tour code, not only prefixes parsed here. Any unknown prefix returns null.
     */
    private static String convertPrefix(String prefix) {
        if (prefix == null) {
            return null;
        }
        switch (prefix) {
            case "U":
                return INDICATOR_Z.name();
            case "UI*": case "UI": return INDICATOR_I.name();
            case "UB*": case "UB": return INDICATOR_B.name();
            case "UN*": case "UN": return INDICATOR_N.name();
            case "UX*": case "UX": return INDICATOR_X.name();
            default: return null;
        }
    }

    /**
     * From the organization's additional command lines, keeps those addressed to YY or to a
     * marketing carrier and drops those whose text already appears as an itinerary OSI for a
     * matching airline. An airline matches by equal code, by an itinerary OSI for YY, or by a
     * profile line for YY when there is exactly one marketing carrier. Because && binds tighter
     * than ||, that single-carrier condition applies only to the profile YY case. A null
     * organization adds nothing.
     */
    private static void initOsiProperties(QualityCheckPropertySet props,Itinerary itinerary,  EntityContainer<Organization> org){
        Set<SabreProfileCommand2Osi> osis = new HashSet<>();
        if(org != null){
            osis.addAll(org.getEntity().getSabreAdditionalCommand2Lines().stream()
                    .filter(o -> "YY".equals(o.getEntry1()) || props.getMarketingCarriers().contains(o.getEntry1()))
                    .filter(o -> itinerary.getOsis().stream().noneMatch(os ->
                            (os.getAirlineCode().equals(o.getEntry1()) || "YY".equals(os.getAirlineCode()) || "YY".equals(o.getEntry1()) && props.getMarketingCarriers().size() == 1)
                                    && os.getFreeText().equals(o.getEntry2())
                    )).collect(toSet()));
        }
        props.getOsis().addAll(osis);
    }


}
