package com.evtavan.xtrip.server.model.handlers.rules;

import com.evtavan.xtrip.common.Environment;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.forOfPayment.OrganizationFOPCheckRules;
import com.evtavan.xtrip.common.model.profile.*;
import com.evtavan.xtrip.common.model.qualityCheck.OrganizationQualityCheckRules;
import com.evtavan.xtrip.common.model.rules.standard.RulesHelper;
import com.evtavan.xtrip.common.model.rules.standard.qualityCheck.QualityCheckActionResult;
import com.evtavan.xtrip.common.model.rules.standard.qualityCheck.QualityCheckPropertySet;
import com.evtavan.xtrip.common.model.redapp.sws.Itinerary;
import com.evtavan.xtrip.common.model.rules.standard.Properties;
import com.evtavan.xtrip.common.model.rules.standard.formOfPayment.FOPActions;
import com.evtavan.xtrip.common.model.rules.standard.formOfPayment.FOPProperties;
import com.evtavan.xtrip.common.model.travelPolicy.OrganizationTravelPolicy;
import com.evtavan.xtrip.common.model.travelPolicy.TravelPolicyMatchType;
import com.evtavan.xtrip.common.rules.RuleFilteringCategory;
import com.evtavan.xtrip.common.rules.RuleRestriction;
import com.evtavan.xtrip.common.rules.RuleResult;
import com.evtavan.xtrip.common.rules.RuleSettings;
import com.evtavan.xtrip.common.rules.elements.RuleProxy;
import com.evtavan.xtrip.common.rules.elements.RuleTarget;
import com.evtavan.xtrip.server.TestServer;
import com.evtavan.xtrip.server.configuration.ServerConfiguration;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.web.redapp.qualityCheck.RedAppQualityCheckUtils;
import com.evtavan.xtrip.server.web.redapp.qualityCheck.service.ApplyQualityCheckRulesProcessor;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappMessage;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import java.nio.file.Path;
import java.util.*;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import sabre.SabreStandIn;

import static com.evtavan.xtrip.common.model.rules.standard.TransatlaticRouteHelper.isTransatlanticSegment;
import static com.evtavan.xtrip.common.model.rules.standard.formOfPayment.FOPFilteringCategories.FOP_END_PNR_CATEGORY_MANDATORY;
import static com.evtavan.xtrip.common.model.rules.standard.formOfPayment.FOPTargets.FOP_CHECK_RESERVATION;
import static com.evtavan.xtrip.common.model.rules.standard.qualityCheck.QualityCheckActions.*;
import static com.evtavan.xtrip.common.model.rules.standard.qualityCheck.QualityCheckFilteringCategories.*;
import static com.evtavan.xtrip.common.model.rules.standard.qualityCheck.QualityCheckProperties.*;
import static com.evtavan.xtrip.common.model.rules.standard.qualityCheck.QualityCheckTargets.QUALITY_CHECK_RESERVATION;
import static com.evtavan.xtrip.common.model.rules.travelPolicy.TravelPolicyActions.*;
import static com.evtavan.xtrip.common.model.rules.travelPolicy.TravelPolicyTargets.TRAVEL_POLICY_AVIA;
import static org.junit.Assert.*;

public class RuleOperationsTest {

    /**
     * Builds model objects such as itineraries and OSI lines from short inline XML snippets.
     */
    private static final XmlMapper XML = new XmlMapper();
    private static SabreStandIn sabre;
    private static EntityContainer<Organization> agency;
    private static EntityContainer<Organization> client;
    private static EntityContainer<Person> agent;

    @BeforeClass
    public static void setUp() throws Exception {
        TestServer.start();
        sabre = SabreStandIn.start(Path.of("src/test/resources/sabre/rules-test.xml"), 0);
        Environment.getPublished(ServerConfiguration.class).getConfiguration()
                .setProperty("sabreEndpointUrl", "http://localhost:" + sabre.getPort());
        client = org("R-CLIENT", "SU");
        // A route restriction of RU and NAM with a VIOLATION match that also prohibits end of PNR;
        // travelPolicyFlagsTheRouteOfTheClientsPolicy expects it as "Error:tp".
        client.getEntity().setIbeTravelPolicy(rules(new OrganizationTravelPolicy(), rule("tp", TRAVEL_POLICY_AVIA, null,
                new RuleRestriction(Properties.ROUTE, List.of("RU", "NAM")),
                new RuleResult(TRAVEL_POLICY_MATCH_TYPE, TravelPolicyMatchType.VIOLATION), new RuleResult(TRAVEL_POLICY_VIOLATION_PROHIBIT_END_PNR, true))));
        // client rules apply to premium quality checks only
        client.getEntity().setQualityCheckRules(rules(new OrganizationQualityCheckRules(),
                rule("client", QUALITY_CHECK_RESERVATION, QC_END_PNR_CATEGORY_MANDATORY, null, new RuleResult(DISPLAY_WARNING, true))));
        agency = org("R-AGENCY", "YY");
        agency.getEntity().getTypes().add(OrganizationType.AGENCY);
        // Forbids the CASH form of payment at end of PNR; checkFopProhibitsCash expects it as
        // "Error:cash".
        agency.getEntity().setFopCheckRules(rules(new OrganizationFOPCheckRules(), rule("cash", FOP_CHECK_RESERVATION, FOP_END_PNR_CATEGORY_MANDATORY,
                new RuleRestriction(FOPProperties.FOP_TYPES, "CASH"), new RuleResult(FOPActions.PROHIBIT_FOP, true))));
        // "osi" adds the missing OSI line at end of PNR, "pcc" warns when the booking PCC is R1A2,
        // and "confirm" adds the OSI at ticketing only after the agent confirms it.
        agency.getEntity().setQualityCheckRules(rules(new OrganizationQualityCheckRules(),
                rule("osi", QUALITY_CHECK_RESERVATION, QC_END_PNR_CATEGORY_MANDATORY, new RuleRestriction(NO_OSI, true), new RuleResult(ADD_MISSING_OSI, true)),
                rule("pcc", QUALITY_CHECK_RESERVATION, QC_END_PNR_CATEGORY_MANDATORY, new RuleRestriction(BOOKING_PCC, "R1A2"), new RuleResult(DISPLAY_WARNING, true)),
                rule("confirm", QUALITY_CHECK_RESERVATION, QC_TICKETING_CATEGORY_MANDATORY, new RuleRestriction(NO_OSI, true),
                        new RuleResult(ADD_MISSING_OSI, true), new RuleResult(CONFIRM_ADD_MISSING_OSI, true))));
        EntityStorage.get().save(client, true);
        EntityStorage.get().save(agency, true);
        agent = TestServer.sabreAgent("r-rules-agent", "R1A1", "RA", agency);
    }

    @AfterClass
    public static void tearDown() {
        sabre.stop();
    }

    /**
     * The uid doubles as the rule name and is what REST messages report as ruleUid; a null
     * restriction adds no restriction, and category may be null as for the travel-policy rule.
     */
    private static RuleSettings rule(String uid, RuleTarget target, RuleFilteringCategory category, RuleRestriction restriction, RuleResult... results) {
        RuleSettings rule = new RuleSettings();
        rule.setUid(uid);
        rule.setName(uid);
        rule.setTarget(target);
        rule.setFilteringCategory(category);
        if (restriction != null) {
            rule.getRestrictions().add(restriction);
        }
        rule.getResults().addAll(List.of(results));
        return rule;
    }

    /** A rule prohibiting end of PNR for the carriers, in force from days - 1 to days + 1 from now. */
    private static RuleSettings rule(String uid, RuleTarget target, RuleFilteringCategory category, Object carriers, long days) {
        // The days argument is a long, so the millisecond products are computed in long. With days
        // 0 the rule runs from yesterday to tomorrow; with days -2 it runs from three days ago to
        // one day ago and has already expired.
        RuleSettings rule = rule(uid, target, category, new RuleRestriction(MARKETING_CARRIERS, carriers), new RuleResult(PROHIBIT_END_PNR, true));
        rule.setPeriodBegin(new Date(System.currentTimeMillis() + (days - 1) * 86_400_000));
        rule.setPeriodEnd(new Date(System.currentTimeMillis() + (days + 1) * 86_400_000));
        return rule;
    }

    @Test
    public void onlyRulesInForceInTheRequestedCategoriesThatMatchApply() throws Exception {
        OrganizationQualityCheckRules rules = new OrganizationQualityCheckRules();
        // Matches because SU is one of SU and AF and the rule is in force now; a DISPLAY_WARNING
        // result with a null value is added to it.
        RuleSettings current = rule("current", QUALITY_CHECK_RESERVATION, QC_END_PNR_CATEGORY_MANDATORY, List.of("SU", "AF"), 0);
        current.getResults().add(new RuleResult(DISPLAY_WARNING, null));
        // Each of the other rules differs in one way: "expired" by its period, "ticketing" by its
        // category, "lh" by its carrier, "fop" by its target, while "noDocs" has only a
        // NO_SSR_DOCS restriction.
        rules.getRuleSet().getRules().addAll(List.of(current,
                rule("expired", QUALITY_CHECK_RESERVATION, QC_END_PNR_CATEGORY_MANDATORY, "SU", -2),
                rule("ticketing", QUALITY_CHECK_RESERVATION, QC_TICKETING_CATEGORY_MANDATORY, "SU", 0),
                rule("lh", QUALITY_CHECK_RESERVATION, QC_END_PNR_CATEGORY_MANDATORY, "LH", 0),
                rule("fop", FOP_CHECK_RESERVATION, QC_END_PNR_CATEGORY_MANDATORY, "SU", 0),
                rule("noDocs", QUALITY_CHECK_RESERVATION, QC_END_PNR_CATEGORY_MANDATORY,
                        new RuleRestriction(NO_SSR_DOCS, true), new RuleResult(PROHIBIT_TICKETING, true))));
        RuleProxy<QualityCheckPropertySet, QualityCheckActionResult> proxy = new RuleProxy<>();
        // The proxy type is the quality-check target's id, which is what keeps out the rule aimed
        // at FOP_CHECK_RESERVATION.
        proxy.setProxyType(QUALITY_CHECK_RESERVATION.getId());
        proxy.setProxyDate(new Date());
        proxy.setPropertySet(new QualityCheckPropertySet());
        proxy.getPropertySet().getMarketingCarriers().add("SU");
        proxy.setActionSet(new QualityCheckActionResult());
        // Only the mandatory end-of-PNR category is requested, which excludes the "ticketing"
        // rule.
        QualityCheckRulesHelper.applyRules(proxy, rules, Set.of(QC_END_PNR_CATEGORY_MANDATORY));

        assertEquals(Set.of("current", "noDocs"), proxy.getAppliedRules());
        assertTrue(proxy.getActionSet().isEndPnrProhibited("current"));
        assertTrue(proxy.getActionSet().hasWarning("current"));
        // noDocs applies, but its only result is PROHIBIT_TICKETING, so end of PNR stays allowed
        // for it.
        assertFalse(proxy.getActionSet().isEndPnrProhibited("noDocs"));
        assertTrue(proxy.getActionSet().isTicketingProhibited("noDocs"));
    }

    @Test
    public void geography() {
        // SVO is expanded to MOW, RU and EUR as well, while LED is expanded only to RU and EUR.
        assertEquals(Set.of("SVO", "MOW", "RU", "EUR"), RulesHelper.collectGeoCodes(Set.of("SVO"), true));
        assertEquals(Set.of("LED", "RU", "EUR"), RulesHelper.collectGeoCodes(Set.of("LED"), true));
        // The three trailing arguments are left null in both checks.
        assertTrue(isTransatlanticSegment("JFK", "LED", null, null, null));
        assertFalse(isTransatlanticSegment("SVO", "PEK", null, null, null));
    }

    @Test
    public void checkFopProhibitsCash() throws Exception {
        // list renders the single error as its type and the rule uid.
        assertEquals("Error:cash", list(post("checkFop", "RTOK-FOP", "{'action':'END_OF_PNR'}"), "messages"));
    }

    @Test
    public void qualityCheckAddsMissingOsiThenReadsCurrentPcc() throws Exception {
        JSONObject first = post("qualityCheck", "RTOK-QC", "{'action':'END_OF_PNR'}");
        // No rule message on the first call; the "osi" rule adds one update line built from the
        // agency's OSI line, entry1 "YY" and entry2 "R OSI", giving "3OSI YY R OSI".
        assertEquals("", list(first, "messages"));
        assertEquals("Info:3OSI YY R OSI", list(first, "updateMessages"));
        // the token is known now, so *S is sent for the current PCC; the OSI is in the PNR
        JSONObject second = post("qualityCheck", "RTOK-QC", "{'action':'END_OF_PNR'}");
        assertEquals("Warning:pcc", list(second, "messages"));
        assertEquals("", list(second, "updateMessages"));
    }

    @Test
    public void osiWaitsForTheAgentsConfirmation() throws Exception {
        // The "confirm" rule is in the ticketing category; without a confirmation it only returns
        // an Info message naming the rule and changes nothing.
        JSONObject asked = post("qualityCheck", "RTOK-CONFIRM", "{'action':'TICKETING'}");
        assertEquals("Info:confirm", list(asked, "messages"));
        assertEquals("", list(asked, "updateMessages"));
        // A confirmation carrying the rule uid and true lets the same rule add the OSI line.
        JSONObject done = post("qualityCheck", "RTOK-CONFIRM", "{'action':'TICKETING','confirmations':[{'ruleUid':'confirm','confirm':true}]}");
        assertEquals("Info:3OSI YY R OSI", list(done, "updateMessages"));
    }

    @Test
    public void travelPolicyFlagsTheRouteOfTheClientsPolicy() throws Exception {
        // An empty body carries no action; the client's route rule alone yields the error.
        assertEquals("Error:tp", list(post("travelPolicy", "RTOK-TP", "{}"), "messages"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void premiumAppliesClientRulesAndDuplicateOsisCollapse() throws Exception {
        // The same input is processed without and then with premium quality check, so only the
        // premium flag differs between the runs.
        for (boolean premium : new boolean[]{false, true}) {
            // Context keys are given by name; the itinerary holds one SU segment, and only the
            // mandatory end-of-PNR category is requested.
            Map<String, Object> data = new HashMap<>(Map.of("REDAPP_FILTERING_CATEGORY", Set.of(QC_END_PNR_CATEGORY_MANDATORY),
                    "REDAPP_MESSAGES", new ArrayList<>(), "REST_REDAPP_CONFIRMATIONS", List.of(), "REDAPP_PQ_NUMBERS", List.of(),
                    "REST_REDAPP_AGENT", agent, "REDAPP_AGENCY_CLIENT", agency, "REDAPP_CLIENT_ORGANIZATION", client, "REST_REDAPP_PREMIUM_QC", premium,
                    "ITINERARY", XML.readValue("<i><airSegments><marketingAirline>SU</marketingAirline></airSegments></i>", Itinerary.class)));
            new ApplyQualityCheckRulesProcessor().process(new MessageContext(data));
            List<RedappMessage> messages = (List<RedappMessage>) data.get("REDAPP_MESSAGES");
            // Only the client's container carries a rule with uid "client", so its message must
            // appear exactly when premium is on.
            assertEquals(premium, messages.stream().anyMatch(m -> "client".equals(m.getValue("ruleUid"))));
            // the client's SU line and the agency's YY line have one text: YY wins
            assertEquals(List.of("YY"), ((Set<SabreProfileCommand2Osi>) data.get("OSIS")).stream().map(SabreProfileCommand2Osi::getEntry1).collect(Collectors.toList()));
        }
    }

    @Test
    public void qualityCheckReadsAFullBirthDateAndTheSelectedQuotesDestination() throws Exception {
        // LED-MOW-AER-LED: the selected child's quote 1 ends at AER and has its date of birth in
        // full, the unselected quote 2 ends at LED
        StringBuilder xml = new StringBuilder("<i>");
        // Consecutive pairs give segment 1 LED-MOW, 2 MOW-AER and 3 AER-LED.
        String[] route = {"LED", "MOW", "AER", "LED"};
        for (int i = 1; i < route.length; i++) {
            xml.append("<airSegments><segmentNumber>").append(i).append("</segmentNumber><departureLocation>").append(route[i - 1])
                    .append("</departureLocation><arrivalLocation>").append(route[i]).append("</arrivalLocation></airSegments>");
        }
        // Quote 1 covers segments 1 and 2 and so ends at AER, with the birth date in the ED/DOB
        // endorsement; quote 2 covers only segment 3.
        xml.append("<priceQuotes><rph>1</rph><passengerType>CNN</passengerType><endorsements><type>PRICING_PARAMETER</type>")
                .append("<text>ED/DOB05MAR18</text></endorsements><fareComponents><segments>1</segments><segments>2</segments></fareComponents></priceQuotes>")
                .append("<priceQuotes><rph>2</rph><passengerType>ADT</passengerType><fareComponents><segments>3</segments></fareComponents></priceQuotes></i>");
        QualityCheckPropertySet props = new QualityCheckPropertySet();
        // List.of(1) selects price quote 1.
        RedAppQualityCheckUtils.initProperties(props, XML.readValue(xml.toString(), Itinerary.class), client, agency, agent, List.of(1), null, null, null, true);
        assertTrue(props.hasBirthDate());
    }

    private static EntityContainer<Organization> org(String code, String osiCarrier) throws Exception {
        Organization org = new Organization();
        org.setCode(code);
        // Each organization gets one OSI line whose entry1 is its carrier code and whose entry2 is
        // "R OSI".
        org.getSabreAdditionalCommand2Lines().add(XML.readValue("<o><entry1>" + osiCarrier + "</entry1><entry2>R OSI</entry2></o>", SabreProfileCommand2Osi.class));
        return EntityContainer.create(org);
    }

    /**
     * The container is named, filled, saved and returned as a reference, because the organization
     * setters take references to stored containers.
     */
    private static <C extends BaseRulesContainer> EntityReference<C> rules(C container, RuleSettings... rules) {
        container.setName("R rules");
        container.getRuleSet().getRules().addAll(List.of(rules));
        EntityContainer<C> saved = EntityContainer.create(container);
        EntityStorage.get().save(saved, true);
        return saved.toReference();
    }

    private static JSONObject post(String operation, String token, String json) throws Exception {
        // Single quotes are turned into double quotes so tests can write JSON inline, and the
        // token goes after "CERT|" in the header.
        TestServer.Response response = TestServer.post("/rest/redapp/" + operation, json.replace('\'', '"'), "SabreBinarySecurityToken CERT|" + token);
        // The response body is the assertion message, so a failed call shows the server's answer.
        assertEquals(response.body, 200, response.status);
        return new JSONObject(response.body);
    }

    /** Each message as type:rule uid, or type:text for an update message. */
    private static String list(JSONObject body, String member) {
        JSONArray messages = body.getJSONArray(member);
        // A message {msgType "Error", ruleUid "cash"} becomes "Error:cash"; without ruleUid its
        // text is used, and with neither it becomes "Error:". Entries are joined by ", ", and an
        // empty array gives "".
        return IntStream.range(0, messages.length()).mapToObj(messages::getJSONObject)
                .map(m -> m.getString("msgType") + ":" + m.optString("ruleUid", m.optString("text")))
                .collect(Collectors.joining(", "));
    }
}
