/*
 * Static helpers for building the messages shown to the client and for reading rule inputs out of
 * an Itinerary. Remark types map to text prefixes through getPrefix, and getRemarkTypeTextPair
 * strips those prefixes again when reading remark text. The remarkTypes set limits which remarks
 * getBypassAckRemarks returns. The carrier, booking class and location extractors collect segment
 * or price quote fields into sets, and initLocations fills a BasicAirTicketPropertiesProvider with
 * the locations used by rules.
 */
package com.evtavan.xtrip.server.web.rest.redapp;

import com.evtavan.xtrip.common.l10n.model.L10nResourcesManager;
import com.evtavan.xtrip.common.model.helpers.DictHelper;
import com.evtavan.xtrip.common.model.redapp.sws.AirSegment;
import com.evtavan.xtrip.common.model.redapp.sws.Itinerary;
import com.evtavan.xtrip.common.model.redapp.sws.PriceQuote;
import com.evtavan.xtrip.common.model.redapp.sws.RemarkType;
import com.evtavan.xtrip.common.model.rules.standard.BasicAirTicketPropertiesProvider;
import com.evtavan.xtrip.common.model.rules.standard.RulesHelper;
import com.evtavan.xtrip.common.util.MiscUtil;
import com.evtavan.xtrip.common.util.TextUtil;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappButton;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappMessage;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappMessageType;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.Target;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class RedAppUtils {

    /**
     * The set is public and mutable. It is filled once in the static block with the six types that
     * getPrefix maps, so every member has a prefix.
     */
    public static final Set<RemarkType> remarkTypes = new HashSet<>();

    static {
        remarkTypes.add(RemarkType.General);
        remarkTypes.add(RemarkType.Invoice);
        remarkTypes.add(RemarkType.Itinerary);
        remarkTypes.add(RemarkType.Interface);
        remarkTypes.add(RemarkType.Historical);
        remarkTypes.add(RemarkType.Hidden);
    }

    /**
     * Looks up the message text by resource key, so the caller gives a key and format parameters
     * rather than text.
     */
    public static RedappMessage buildMessage(RedappMessageType type, String key, Object... parameters) {
        RedappMessage message = new RedappMessage();
        message.setMsgType(type);
        message.setText(L10nResourcesManager.getStr(key, parameters));
        return message;
    }

    /**
     * The text is used as given, without a lookup. A null button collection leaves the message
     * with no buttons.
     */
    public static RedappMessage buildMessage(RedappMessageType type, String text, String title, String ruleUid, Collection<RedappButton> buttons) {
        RedappMessage message = new RedappMessage();
        message.setMsgType(type);
        message.setText(text);
        message.setTitle(title);
        message.setRuleUid(ruleUid);
        if (buttons != null) message.getButtons().addAll(buttons);
        return message;
    }

    /**
     * Gives the base address for the CERT and RES targets and returns null for any other target.
     */
    public static String getEndpointUrl(Target target) {
        switch (target) {
            case CERT:
                return "https://webservices.cert.platform.sabre.com";
            case RES:
                return "https://webservices.platform.sabre.com";
        }
        return null;
    }

    public static String getPrefix(RemarkType type) {
        switch (type) {
            case General:
                return "";
            case Invoice:
                return ".";
            case Itinerary:
                // The prefix is the single character with code 165.
                return String.valueOf((char) 165);
            case Interface:
                return "X/-";
            case Historical:
                return "H-";
            case Hidden:
                return "HR-";
        }
        return null;
    }

    /**
     * Returns null for blank input. Otherwise it splits off the first prefix that matches, in the
     * order checked here, and returns the type with the rest of the text. A remark with no known
     * prefix is General and keeps its full text. For example "X/-ABC" gives Interface with "ABC",
     * and ".NOTE" gives Invoice with "NOTE".
     */
    public static MiscUtil.Pair<RemarkType, String> getRemarkTypeTextPair(String remark) {
        if (TextUtil.isBlank(remark)) return null;
        if (remark.startsWith(".")) {
            return new MiscUtil.Pair<>(RemarkType.Invoice, remark.substring(1));
        } else if (remark.startsWith(String.valueOf((char) 165))) {
            return new MiscUtil.Pair<>(RemarkType.Itinerary, remark.substring(1));
        } else if (remark.startsWith("X/-")) {
            return new MiscUtil.Pair<>(RemarkType.Interface, remark.substring(3));
        } else if (remark.startsWith("H-")) {
            return new MiscUtil.Pair<>(RemarkType.Historical, remark.substring(2));
        } else if (remark.startsWith("HR-")) {
            return new MiscUtil.Pair<>(RemarkType.Hidden, remark.substring(3));
        } else {
            return new MiscUtil.Pair<>(RemarkType.General, remark);
        }
    }

    public static Set<String> getBypassAckRemarks(Itinerary itinerary) {
        // Each remark whose type is in remarkTypes is rebuilt as prefix plus text. The result is a
        // set, so two remarks with the same type and text give one entry.
        return itinerary.getRemarks().stream().filter(r -> remarkTypes.contains(r.getType())).map(r -> getPrefix(r.getType()) + r.getText()).collect(Collectors.toSet());
    }

    /**
     * This and the three collectors below return distinct values, one per quote or segment. The
     * set drops duplicates and loses the order.
     */
    public static Set<String> getValidatingCarriers(Itinerary itinerary) {
        return itinerary.getPriceQuotes().stream().map(PriceQuote::getValidatingCarrier).collect(Collectors.toSet());
    }

    public static Set<String> getOperatingCarriers(Itinerary itinerary) {
        return itinerary.getAirSegments().stream().map(AirSegment::getOperatingAirline).collect(Collectors.toSet());
    }

    public static Set<String> getMarketingCarriers(Itinerary itinerary) {
        return itinerary.getAirSegments().stream().map(AirSegment::getMarketingAirline).collect(Collectors.toSet());
    }

    public static Set<String> getBookingClasses(Itinerary itinerary) {
        return itinerary.getAirSegments().stream().map(AirSegment::getClassOfServiceCode).collect(Collectors.toSet());
    }

    /**
     * Departure and arrival sets grow as a running total. Each airport is added, collectGeoCodes
     * expands the whole set so far, and the airport's city code is added after that. As a result
     * the city of segment 1 is part of the expansion for segment 2. Each call to collectGeoCodes
     * appends one entry to visitedCodes, departures first and arrivals after them. For two
     * segments this gives four entries.
     */
    public static void initLocations(BasicAirTicketPropertiesProvider set, Itinerary itinerary) {
        List<Set<String>> visitedCodes = new ArrayList<>();
        Set<String> visitedCityCodes = new HashSet<>();
        Set<String> departureCodes = new HashSet<>();
        itinerary.getAirSegments().stream().map(AirSegment::getDepartureLocation).forEach(l -> {
            departureCodes.add(l);
            Set<String> codes = RulesHelper.collectGeoCodes(departureCodes, true);
            departureCodes.addAll(codes);
            visitedCodes.add(codes);
            Optional.ofNullable(DictHelper.findCityByAirport(l)).ifPresent(c -> {
                visitedCityCodes.add(c.getCode());
                departureCodes.add(c.getCode());
            });
        });
        Set<String> arrivalCodes = new HashSet<>();
        itinerary.getAirSegments().stream().map(AirSegment::getArrivalLocation).forEach(l -> {
            arrivalCodes.add(l);
            Set<String> codes = RulesHelper.collectGeoCodes(arrivalCodes, true);
            arrivalCodes.addAll(codes);
            visitedCodes.add(codes);
            Optional.ofNullable(DictHelper.findCityByAirport(l)).ifPresent(c -> {
                visitedCityCodes.add(c.getCode());
                arrivalCodes.add(c.getCode());
            });
        });
        Set<String> allCodes = new HashSet<>(departureCodes);
        allCodes.addAll(arrivalCodes);
        set.getDepartureLocations().addAll(departureCodes);
        set.getArrivalLocations().addAll(arrivalCodes);
        set.getAllLocations().addAll(allCodes);
        set.getVisitedGeolocations().addAll(RulesHelper.fillVisitedGeolocations(visitedCodes));
        // A blank city code adds an empty array, so visitedCities keeps one entry for each
        // distinct city code found.
        for (String city : visitedCityCodes) {
            Set<String> geoCodes = new HashSet<>();
            if (!TextUtil.isBlank(city)) {
                geoCodes.add(city);
                geoCodes.addAll(RulesHelper.collectGeoCodes(geoCodes, true));
            }
            set.getVisitedCities().add(geoCodes.toArray(new String[0]));
        }
        // One pair, departures then arrivals, is added for the whole itinerary, not one pair per
        // segment.
        ArrayList<String[]> lst = new ArrayList<>();
        lst.add(departureCodes.toArray(new String[0]));
        lst.add(arrivalCodes.toArray(new String[0]));
        set.getFlightSegments().add(lst);
    }


}
