/*
 * Builds a SOAP envelope around one Sabre action, sends it over HTTP and returns the first element
 * of the reply's Body. Processors such as SabreCommandProcessor and GetReservationProcessor supply
 * the content, while the action and security token come from the message context, set there by
 * earlier route steps. A fault reply becomes a SoapFaultException instead of a payload.
 */
package com.evtavan.xtrip.server.gds.sabre.core;

import com.evtavan.xtrip.common.Environment;
import com.evtavan.xtrip.server.configuration.ServerConfiguration;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys;

import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang.StringEscapeUtils;
import org.jibx.ws.soap.SoapFault;
import org.jibx.ws.soap.SoapFaultException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

import static com.evtavan.xtrip.server.gds.sabre.core.IbusGdsSabreCoreContextKeys.SABRE_WS_RESPONSE_PAYLOAD;
import static com.evtavan.xtrip.server.gds.sabre.core.IbusGdsSabreCoreContextKeys.SABRE_WS_SERVICE_ACTION_CODE;

/**
 * Posts Sabre Web Services envelopes to the {@code sabreEndpointUrl} setting (read per call; the
 * real hosts of RedAppUtils.getEndpointUrl are never called).
 */
public final class SabreWsClient {

    private static final Logger log = LoggerFactory.getLogger(SabreWsClient.class);
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    /**
     * One HTTP client shared by all calls.
     */
    private static final HttpClient HTTP = HttpClient.newHttpClient();

    private SabreWsClient() {
    }

    /**
     * Sends the action SABRE_WS_SERVICE_ACTION_CODE of the session BINARY_SECURITY_TOKEN with the
     * given content of the action's element; puts the response payload (the element in the
     * Body) into SABRE_WS_RESPONSE_PAYLOAD and returns it.
     *
     * @throws SoapFaultException when the host answers a fault
     */
    public static Element call(MessageContext ctx, String content) throws Exception {
        // Both values are mandatory; a missing one ends the call with IllegalStateException before
        // anything is sent.
        String action = ctx.getMandatoryObject(SABRE_WS_SERVICE_ACTION_CODE);
        String token = ctx.getMandatoryObject(IBusRestRedAppContextKeys.BINARY_SECURITY_TOKEN);
        String url = Environment.getPublished(ServerConfiguration.class).getConfiguration().getProperty("sabreEndpointUrl");
        // The token is escaped but the action is inserted as it stands, both as header text and as
        // the Body element's name, so it must be a valid XML name.
        String envelope = "<soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Header><Security><BinarySecurityToken>"
                + StringEscapeUtils.escapeXml(token) + "</BinarySecurityToken></Security><MessageHeader><Action>" + action
                + "</Action></MessageHeader></soap:Header><soap:Body><" + action + ">" + content + "</" + action
                + "></soap:Body></soap:Envelope>";
        log.debug("Sabre {} to {}", action, url);
        HttpResponse<InputStream> response = HTTP.send(HttpRequest.newBuilder(URI.create(url))
                        .header("Content-Type", "text/xml; charset=UTF-8")
                        .POST(HttpRequest.BodyPublishers.ofString(envelope, StandardCharsets.UTF_8)).build(),
                HttpResponse.BodyHandlers.ofInputStream());
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Needed so the namespace lookups below match; without it getElementsByTagNameNS finds
        // nothing.
        factory.setNamespaceAware(true);
        Element body = (Element) factory.newDocumentBuilder().parse(response.body()).getElementsByTagNameNS(SOAP_NS, "Body").item(0);
        // The wildcard lookup returns descendants in document order, so item(0) is the Body's
        // first child element.
        Element payload = (Element) body.getElementsByTagNameNS("*", "*").item(0);
        if ("Fault".equals(payload.getLocalName())) {
            String code = payload.getElementsByTagName("faultcode").item(0).getTextContent();
            // A faultcode such as soap:Server maps to the server code; soap:Client or any other
            // value maps to the client code.
            throw new SoapFaultException(new SoapFault(code.endsWith("Server") ? SoapFault.FAULT_CODE_SERVER : SoapFault.FAULT_CODE_CLIENT,
                    payload.getElementsByTagName("faultstring").item(0).getTextContent(), null));
        }
        // Only a successful reply is stored; after a fault the key keeps its earlier value.
        ctx.putObject(SABRE_WS_RESPONSE_PAYLOAD, payload);
        return payload;
    }
}
