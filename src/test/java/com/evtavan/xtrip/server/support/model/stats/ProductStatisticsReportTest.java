/*
 * Sends a product statistics report request to the test server's /sync endpoint through the
 * synchronization client and checks the answer for an unregistered licence key: no data and
 * exactly one error message with a fixed Russian text.
 */
package com.evtavan.xtrip.server.support.model.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evtavan.xtrip.common.model.support.reports.ProductStatisticsReportContentRequest;
import com.evtavan.xtrip.common.model.support.reports.ProductStatisticsReportContentResponse;
import com.evtavan.xtrip.common.model.system.Message;
import com.evtavan.xtrip.common.model.system.MessageType;
import com.evtavan.xtrip.server.TestServer;
import com.evtavan.xtrip.server.model.synchronization.SynchronizationHelper;
import com.evtavan.xtrip.server.model.synchronization.SynchronizationRequest;
import com.evtavan.xtrip.server.model.synchronization.SynchronizationResponse;

import org.junit.Test;

/**
 * The statistics report asked for on /sync; no licence card exists, so it ends at the licence
 * check.
 */
public class ProductStatisticsReportTest {

    @Test
    public void refusesAnUnregisteredLicenceKey() throws Exception {
        ProductStatisticsReportContentRequest data = new ProductStatisticsReportContentRequest();
        data.setLicenceKey("REPORT-TEST-UNREGISTERED");
        SynchronizationRequest<ProductStatisticsReportContentRequest> request = new SynchronizationRequest<>();
        // The operation id is the request class's simple name.
        request.setOperationId(ProductStatisticsReportContentRequest.class.getSimpleName());
        request.setData(data);

        // TestServer.start() supplies the base URL that "/sync" is appended to.
        SynchronizationResponse<ProductStatisticsReportContentResponse> response =
                SynchronizationHelper.execute(request, TestServer.start() + "/sync", null);

        assertNull(response.getData());
        assertEquals(1, response.getMessages().size());
        Message message = response.getMessages().get(0);
        assertEquals(MessageType.ERROR, message.getType());
        // Compared as exact text, so any change to the server's wording breaks the test.
        assertEquals("лицензия REPORT-TEST-UNREGISTERED не зарегистрирована на сервере лицензий",
                message.getMessage().toString());
    }
}
