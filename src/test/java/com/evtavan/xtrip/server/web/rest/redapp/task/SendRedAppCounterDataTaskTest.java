/*
 * Checks how SendRedAppCounterDataTask handles RedAppCounter delivery to the licence server named
 * in the shared server configuration. It also checks the synchronization endpoint's answer to an
 * unknown operation. The first test saves two counter assets and runs the task once against an
 * unreachable URL, expecting the counters to stay. It then runs the task against the configured
 * URL with an unregistered licence key and expects both counters deleted and none received. Both
 * properties are reset in finally because other tests read the same configuration.
 */
package com.evtavan.xtrip.server.web.rest.redapp.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evtavan.xtrip.common.Environment;
import com.evtavan.xtrip.common.model.asset.AssetsStorage;
import com.evtavan.xtrip.common.model.system.MessageType;
import com.evtavan.xtrip.common.search.SearchCriterion;
import com.evtavan.xtrip.common.search.SearchQuery;
import com.evtavan.xtrip.common.support.model.stats.RedAppCounter;
import com.evtavan.xtrip.server.TestServer;
import com.evtavan.xtrip.server.configuration.ServerConfiguration;
import com.evtavan.xtrip.server.licence.Address;
import com.evtavan.xtrip.server.model.synchronization.SynchronizationHelper;
import com.evtavan.xtrip.server.model.synchronization.SynchronizationRequest;
import com.evtavan.xtrip.server.model.synchronization.SynchronizationResponse;
import com.evtavan.xtrip.server.web.rest.redapp.assets.SendRedAppCounter;

import java.util.Date;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

public class SendRedAppCounterDataTaskTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Test
    public void keepsCountersWhileSyncFailsThenSendsAndDeletesThem() {
        Properties settings = Environment.getPublished(ServerConfiguration.class).getConfiguration();
        // The configured URL is kept so that it can be restored both in the try block and in
        // finally.
        String url = settings.getProperty("licenceServerUrl");
        SendRedAppCounter c1 = counter("b2-c1", "checkFop");
        SendRedAppCounter c2 = counter("b2-c2", "qualityCheck");
        AssetsStorage.get().save(c1);
        AssetsStorage.get().save(c2);
        try {
            // Nothing is expected to listen on local port 9, so the send fails and the counter
            // must survive this run.
            settings.setProperty("licenceServerUrl", "http://localhost:9");
            new SendRedAppCounterDataTask().run();
            assertNotNull(AssetsStorage.get().load(SendRedAppCounter.class, "b2-c1"));

            // a key that is not registered on the licence side: the counter is reported disabled
            settings.setProperty("licenceServerUrl", url);
            settings.setProperty("licenceKey", "UNREGISTERED");
            // After this run both assets are expected to be deleted, and no RedAppCounter with the
            // counter's operationAppUid may have been stored.
            new SendRedAppCounterDataTask().run();
        } finally {
            settings.setProperty("licenceServerUrl", url);
            settings.setProperty("licenceKey", "");
        }
        assertNull(AssetsStorage.get().load(SendRedAppCounter.class, "b2-c1"));
        assertNull(AssetsStorage.get().load(SendRedAppCounter.class, "b2-c2"));
        SearchQuery received = new SearchQuery();
        // "b2-op-b2-c1" is the operationAppUid that the counter helper derives for uid "b2-c1".
        received.getCriteria().getCriterions().add(SearchCriterion.eq(RedAppCounter.Property.operationAppUid.name(), "b2-op-b2-c1"));
        assertTrue(AssetsStorage.get().search(RedAppCounter.class, received).getData().isEmpty());
    }

    @Test
    public void unknownOperationIsAnsweredWithAnError() throws Exception {
        SynchronizationRequest<String> request = new SynchronizationRequest<>();
        request.setOperationId("NoSuchOperation");
        request.setData("x");
        // The request goes to the address from Address.getSync(); an unknown operation id is
        // expected to come back as one ERROR message naming it.
        SynchronizationResponse<Object> response = SynchronizationHelper.execute(request, Address.getSync(), null);
        assertEquals(MessageType.ERROR, response.getMessages().get(0).getType());
        assertEquals("unknown synchronization operation NoSuchOperation", response.getMessages().get(0).getMessage().toString());
    }

    /**
     * The uid is the asset key used by load, and operationAppUid is "b2-op-" plus the uid, e.g.
     * "b2-op-b2-c1".
     */
    private static SendRedAppCounter counter(String uid, String method) {
        SendRedAppCounter counter = new SendRedAppCounter(uid);
        counter.setOperationAppUid("b2-op-" + uid);
        counter.setRestMethod(method);
        counter.setSabrePcc("B2P1");
        counter.setSabreAction("SabreCommandLLSRQ");
        counter.setSabreDate(new Date());
        return counter;
    }
}
