/*
 * Checks that JsonMarshaller reads a JSON object into CheckFopParameters, with a nested list of
 * objects, string lists and enums, and writes it back to the same JSON.
 */
package com.evtavan.xtrip.server.web.rest;

import static org.junit.Assert.assertEquals;

import com.evtavan.xtrip.server.web.rest.redapp.checkFop.service.model.CheckFopParameters;

import org.json.JSONObject;
import org.junit.Test;

public class JsonMarshallerTest {

    @Test
    public void nestedEntitiesListsAndEnumsRoundTrip() throws Exception {
        String json = "{\"userLogin\":\"u\",\"target\":\"CERT\",\"action\":\"TICKETING\",\"pqNumber\":[\"1\",\"2\"],"
                + "\"paymentDetails\":[{\"type\":\"CARD\",\"card\":{\"code\":\"VI\",\"number\":\"4111\",\"automaticApprovalCode\":true}}]}";
        JsonMarshaller marshaller = new JsonMarshaller();
        CheckFopParameters params = marshaller.unmarshal(new JSONObject(json), CheckFopParameters.class);
        assertEquals("VI", params.getPaymentDetails().get(0).getCard().getCode());
        JSONObject back = new JSONObject(marshaller.marshal(params));
        // Comparing toMap results ignores key order, so any field dropped or changed in either
        // direction fails the test.
        assertEquals(new JSONObject(json).toMap(), back.toMap());
    }
}
