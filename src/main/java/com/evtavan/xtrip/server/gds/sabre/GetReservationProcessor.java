/*
 * Fetches the session's reservation through SabreWsClient and binds its Itinerary XML to the
 * Itinerary model for later route steps; the action name comes from SABRE_WS_SERVICE_ACTION_CODE,
 * which an earlier step must have set.
 */
package com.evtavan.xtrip.server.gds.sabre;

import com.evtavan.xtrip.common.model.redapp.sws.Itinerary;
import com.evtavan.xtrip.server.gds.sabre.core.SabreWsClient;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import java.io.StringWriter;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Reads the session's current reservation (GetReservationRQ) into ITINERARY.
 */
public class GetReservationProcessor extends BaseProcessor {

    /**
     * One mapper shared by all calls; it is never reconfigured after creation.
     */
    private static final XmlMapper MAPPER = new XmlMapper();

    @Override
    public void process(MessageContext ctx) throws Exception {
        // Empty content sends an empty action element; the first Itinerary element anywhere in the
        // payload is taken.
        DOMSource itinerary = new DOMSource(SabreWsClient.call(ctx, "").getElementsByTagName("Itinerary").item(0));
        StringWriter xml = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(itinerary, new StreamResult(xml));
        ctx.putObject(IBusRestRedAppContextKeys.ITINERARY, MAPPER.readValue(xml.toString(), Itinerary.class));
    }
}
