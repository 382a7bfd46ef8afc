/*
 * Scheduled job that uploads the stored SendRedAppCounter records to the synchronization server
 * and deletes them once the server answers without an error. doJob guards against overlapping
 * runs. process then reads the records, converts them into one request under the licence key,
 * sends it and checks the response messages. Any exception is logged and the records are kept for
 * the next run.
 */
package com.evtavan.xtrip.server.web.rest.redapp.task;

import com.evtavan.xtrip.common.Environment;
import com.evtavan.xtrip.common.model.asset.AssetsStorage;
import com.evtavan.xtrip.common.model.booking.statistics.SendRedAppCounterDataRequest;
import com.evtavan.xtrip.common.model.booking.statistics.SendRedAppCounterDataResponse;
import com.evtavan.xtrip.common.model.system.Message;
import com.evtavan.xtrip.common.model.system.MessageType;
import com.evtavan.xtrip.common.search.SearchQuery;
import com.evtavan.xtrip.server.BaseScheduledTask;
import com.evtavan.xtrip.server.configuration.ServerConfiguration;
import com.evtavan.xtrip.server.licence.Address;
import com.evtavan.xtrip.server.model.synchronization.SynchronizationHelper;
import com.evtavan.xtrip.server.model.synchronization.SynchronizationRequest;
import com.evtavan.xtrip.server.model.synchronization.SynchronizationResponse;
import com.evtavan.xtrip.server.web.rest.redapp.assets.SendRedAppCounter;
import com.evtavan.xtrip.server.web.rest.redapp.service.RedAppRestHelper;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SendRedAppCounterDataTask extends BaseScheduledTask {

    private static final Logger log = LoggerFactory.getLogger(SendRedAppCounterDataTask.class);

    /**
     * Being static, the guard is shared by every instance of this task in the JVM.
     */
    private static final AtomicBoolean RUNNING = new AtomicBoolean(false);

    @Override
    protected void doJob() throws Exception {
        // Skips the run while another run in this JVM is active; the check and the set are one
        // atomic step, so of two runs starting together only one passes.
        if (!RUNNING.compareAndSet(false, true)) {
            return;
        }
        try {
            process();
        } finally {
            // Clearing the flag in finally means nothing thrown out of process can leave it set
            // and block every later run.
            RUNNING.set(false);
        }
    }

    private void process() {
        // This same list is used for deletion at the end, so only the records read here are
        // deleted and records stored while the request is in flight stay.
        List<SendRedAppCounter> data = AssetsStorage.get().search(SendRedAppCounter.class, new SearchQuery()).getData();
        if (data.isEmpty()) {
            log.debug("sending redapp counter data: no items");
            return;
        }
        String logPrefix = "sending redapp counter data (" + data.size() + " items): ";
        try {
            SendRedAppCounterDataRequest request = new SendRedAppCounterDataRequest();
            request.setLicenseKey(Environment.getPublished(ServerConfiguration.class).getConfiguration().getProperty("licenceKey"));
            data.stream().map(RedAppRestHelper::toRedAppCounterItem).forEach(request.getItems()::add);

            SynchronizationRequest<SendRedAppCounterDataRequest> r = new SynchronizationRequest<>();
            r.setUser("RedAppCounterUser");
            r.setOperationId(SendRedAppCounterDataRequest.class.getSimpleName());
            r.setClientId(Environment.getApplicationId());
            r.setData(request);
            SynchronizationResponse<SendRedAppCounterDataResponse> response = SynchronizationHelper.execute(r, Address.getSync(), null);
            // Only the first ERROR message is logged. On any error the records stay in storage and
            // are sent again on the next run.
            Message errorMessage = response.getMessages().stream().filter(m -> m.getType() == MessageType.ERROR).findFirst().orElse(null);
            if (errorMessage != null) {
                log.error(logPrefix + "error in response: " + errorMessage.getMessage().toString());
                return;
            }
            // A disabled counter is only logged, and the records are still deleted below.
            if (response.getData() != null && response.getData().isRedAppCounterIsDisabled()) {
                log.debug(logPrefix + "redApp counter is disabled");
            }
            log.debug(logPrefix + "successfully sent");
            // Deletion is reached only after a response with no ERROR message. If a delete throws,
            // the catch logs it, and the records not yet deleted remain to be resent later.
            data.forEach(AssetsStorage.get()::delete);
            log.debug(logPrefix + "items deleted");
        } catch (Exception e) {
            log.error(logPrefix + "failed", e);
        }
    }

}
