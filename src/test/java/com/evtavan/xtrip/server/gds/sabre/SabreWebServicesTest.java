/*
 * Drives the server's Sabre Web Services path end to end against a SabreStandIn server that
 * answers from a session file. setUp starts the test server first, then SabreStandIn, points the
 * published configuration at it and saves two agents. The tests log in with token headers and run
 * REST methods and bus routes, then check the SabreStandIn request count and the SendRedAppCounter
 * rows saved for Sabre calls.
 */
package com.evtavan.xtrip.server.gds.sabre;

import com.evtavan.xtrip.common.Environment;
import com.evtavan.xtrip.common.l10n.model.L10nResourcesManager;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.asset.AssetsStorage;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.profile.SabreProfileCommand2Osi;
import com.evtavan.xtrip.common.model.redapp.sws.Remark;
import com.evtavan.xtrip.common.model.redapp.sws.RemarkType;
import com.evtavan.xtrip.common.search.SearchCriterion;
import com.evtavan.xtrip.common.search.SearchQuery;
import com.evtavan.xtrip.server.TestServer;
import com.evtavan.xtrip.server.configuration.ServerConfiguration;
import com.evtavan.xtrip.server.ibus.IntegrationBusFacade;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.web.redapp.qualityCheck.service.CheckSuccessOsiUpdate;
import com.evtavan.xtrip.server.web.redapp.qualityCheck.service.CheckSuccessRemarksUpdate;
import com.evtavan.xtrip.server.web.rest.redapp.assets.SendRedAppCounter;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappMessage;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappMessageType;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import sabre.SabreStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SabreWebServicesTest {

    private static SabreStandIn sabre;

    @BeforeClass
    public static void setUp() throws Exception {
        TestServer.start();
        sabre = SabreStandIn.start(Path.of("src/test/resources/sabre/sessions-test.xml"), 0);
        // Replaces the sabreEndpointUrl that TestServer set, so Sabre calls from here on go to
        // SabreStandIn. This needs the server started above.
        Environment.getPublished(ServerConfiguration.class).getConfiguration()
                .setProperty("sabreEndpointUrl", "http://localhost:" + sabre.getPort());
        // Saves two agents with no agency, W1A1/WA and W1D1/WD, the PCC and sign pairs that the
        // logins and counters below are matched against.
        TestServer.sabreAgent("w-sabre-agent", "W1A1", "WA", null);
        TestServer.sabreAgent("w-sabre-agent2", "W1D1", "WD", null);
    }

    @AfterClass
    public static void tearDown() {
        sabre.stop();
    }

    @Test
    public void tokenLoginSendsStarSOnceAndCountsIt() throws Exception {
        int requests = sabre.getRequestCount();
        // The first login with this token makes exactly one Sabre request, and the second login
        // with the same token makes none.
        assertEquals(200, login("SabreBinarySecurityToken CERT|WSTOK-LOGIN").status);
        assertEquals(requests + 1, sabre.getRequestCount());
        assertEquals(200, login("SabreBinarySecurityToken CERT|WSTOK-LOGIN").status);
        assertEquals(requests + 1, sabre.getRequestCount());
        // There must be exactly one counter for this agent and action: awaitCounters waits for at
        // least one, and equality with 1 shows that the second login added none.
        assertEquals(1, awaitCounters(1, SearchCriterion.eq("sabrePcc", "W1A1"), SearchCriterion.eq("sabreAgentSign", "WA"),
                SearchCriterion.eq("sabreAction", "SabreCommandLLSRQ")));
    }

    @Test
    public void reservationReadInRestCallIsCounted() throws Exception {
        TestServer.post("/rest/redapp/contractCommissions", "{}", "SabreBinarySecurityToken CERT|WSTOK-RESERVATION");
        // This token belongs to the second agent, so the counter carries its login,
        // w-sabre-agent2, and a GetReservationRQ that did not fail.
        assertEquals(1, awaitCounters(1, SearchCriterion.eq("restLogin", "w-sabre-agent2"),
                SearchCriterion.eq("sabreAction", "GetReservationRQ"), SearchCriterion.eq("failed", false)));
    }

    @Test
    public void headerOfAnotherFormIsUnauthorized() throws Exception {
        // A header that is not in the SabreBinarySecurityToken form is refused with 401.
        assertEquals(401, login("Basic dzp3").status);
    }

    @Test
    public void agentWithoutPersonIsRefused() throws Exception {
        // An agency whose licence key the licence side does not know: auto-creation asks it and is refused.
        Organization agency = new Organization();
        agency.setCode("W-NOLICENCE");
        agency.getRedappSettings().setLicenseKey("w-unregistered");
        EntityStorage.get().save(EntityContainer.create(agency), true);
        TestServer.Response response = login("SabreBinarySecurityToken CERT|WSTOK-NOAGENT");
        assertEquals(401, response.status);
        // The body must contain the localized AGENT_NOT_FOUND_WITH_PCC_AS text for PCC W1B1 and
        // sign WB, for which no person is saved. The body is also the assertion message.
        assertTrue(response.body, response.body.contains(L10nResourcesManager.getStr("AGENT_NOT_FOUND_WITH_PCC_AS", "W1B1", "WB")));
    }

    @Test
    public void sabreFaultIsCountedAsFailedSoapFault() throws Exception {
        SearchCriterion[] faults = {SearchCriterion.eq("failed", true), SearchCriterion.eq("soapFault", true)};
        // Counts the failed SOAP-fault counters already present; with expected 0 the poll returns
        // at once.
        int before = awaitCounters(0, faults);
        assertEquals(401, login("SabreBinarySecurityToken RES|WSTOK-UNKNOWN").status);
        // The unknown token under RES gives 401 and exactly one more counter flagged both failed
        // and soapFault.
        assertEquals(before + 1, awaitCounters(before + 1, faults));
    }

    @Test
    public void pnrUpdateIsReadBackIntoItinerary() throws Exception {
        Map<String, Object> data = new HashMap<>();
        data.put("BINARY_SECURITY_TOKEN", "WSTOK-PNR");
        // Set.of gives an unmodifiable set, so each set is copied into a HashSet before it goes
        // into the route data.
        data.put("OSIS", new HashSet<>(Set.of(new XmlMapper().readValue(
                "<osi><entry1>YY</entry1><entry2>CTCE AGENT@EXAMPLE.COM</entry2></osi>", SabreProfileCommand2Osi.class))));
        data.put("REMARKS", new HashSet<>(Set.of(new Remark("AGENT 77", null, RemarkType.Invoice),
                new Remark("DEST NYC", null, RemarkType.Itinerary), new Remark("NOTE", null, RemarkType.General))));
        // Both routes run synchronously on the same map, so whatever the read puts into it is
        // there for the checks below.
        IntegrationBusFacade.get().processRouteSync("redapp:service:update-pnr", data);
        IntegrationBusFacade.get().processRouteSync("redapp:service:get-reservation", data);
        // the quality check's own success checks find every entry in the reservation read back
        List<RedappMessage> messages = new ArrayList<>();
        data.put("REDAPP_UPDATE_MESSAGES", messages);
        data.put("REDAPP_MESSAGES", new ArrayList<>());
        new CheckSuccessOsiUpdate().process(new MessageContext(data));
        new CheckSuccessRemarksUpdate().process(new MessageContext(data));
        // Expects two messages, all of type Info; each message's text is the assertion message, so
        // a failing one shows it.
        assertEquals(2, messages.size());
        messages.forEach(m -> assertEquals(m.getValue("text").toString(), RedappMessageType.Info, m.getValue("msgType")));
    }

    private static TestServer.Response login(String authorization) throws Exception {
        // getImportSettings with an empty body serves as the login probe: its status shows whether
        // the header was accepted.
        return TestServer.post("/rest/redapp/getImportSettings", "{}", authorization);
    }

    /** Counters matching the criteria, polled for up to 5 s until there are at least expected. */
    private static int awaitCounters(int expected, SearchCriterion... criteria) throws InterruptedException {
        SearchQuery query = new SearchQuery();
        query.getCriteria().getCriterions().addAll(List.of(criteria));
        int count = AssetsStorage.get().search(SendRedAppCounter.class, query).getData().size();
        // Returns the last count even when it stays below expected, leaving the verdict to the
        // caller's assertion. With expected 0 it never sleeps.
        for (int i = 0; i < 50 && count < expected; i++) {
            Thread.sleep(100);
            count = AssetsStorage.get().search(SendRedAppCounter.class, query).getData().size();
        }
        return count;
    }
}
