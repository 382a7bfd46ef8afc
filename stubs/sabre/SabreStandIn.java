// Stand-in for Sabre Web Services (SWS), not the real host. JDK only; no canned answers: it holds
// the sessions of its data file by binary security token and computes every reply from them.
// Run: java stubs/sabre/SabreStandIn.java stubs/sabre/sessions.xml 8090
//
// Request: a SOAP envelope with Header/Security/BinarySecurityToken, Header/MessageHeader/Action
// and the action's element in the Body. Actions:
//   SabreCommandLLSRQ (Body/SabreCommandLLSRQ/HostCommand; entries joined by the end-item mark):
//     *S            -> "<current PCC>.<PCC>*A<agent sign>.A"
//     H*ASA<sign>   -> "AGENT SINE <sign> <agent id>-<agent name>"
//     3OSI <carrier> <text>, 5<prefix><text> -> added to the reservation, answer "*"
//   GetReservationRQ -> GetReservationRS holding the session's reservation (Itinerary XML)
// An unknown token, action or entry answers a SOAP fault (HTTP 500).
package sabre;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class SabreStandIn {

    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final Pattern OSI = Pattern.compile("3OSI (\\w{2}) (.+)");
    // Remark prefixes in the order Sabre's remark types are told apart; none means General.
    private static final String[][] REMARK_PREFIXES = {{".", "Invoice"}, {"\u00a5", "Itinerary"},
            {"X/-", "Interface"}, {"H-", "Historical"}, {"HR-", "Hidden"}};

    private final Map<String, Element> sessions = new HashMap<>();
    private final AtomicInteger requests = new AtomicInteger();
    private final HttpServer server;

    private SabreStandIn(Path dataFile, int port) throws Exception {
        try (InputStream in = Files.newInputStream(dataFile)) {
            NodeList list = parse(in).getElementsByTagName("session");
            for (int i = 0; i < list.getLength(); i++) {
                Element session = (Element) list.item(i);
                sessions.put(session.getAttribute("token"), session);
            }
        }
        // No executor: requests are handled one at a time, so the sessions need no locking.
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static SabreStandIn start(Path dataFile, int port) throws Exception {
        return new SabreStandIn(dataFile, port);
    }

    public static void main(String[] args) throws Exception {
        SabreStandIn standIn = start(Path.of(args[0]), Integer.parseInt(args[1]));
        System.out.println("Sabre Web Services stand-in listening on port " + standIn.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Requests received so far. */
    public int getRequestCount() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        requests.incrementAndGet();
        int status = 200;
        String payload;
        try {
            Document request = parse(exchange.getRequestBody());
            // Tokens come only from the data file and never expire here, unlike real Sabre
            // sessions, which time out.
            Element session = sessions.get(text(request.getDocumentElement(), "BinarySecurityToken"));
            if (session == null) {
                throw new IllegalArgumentException("Invalid or expired binary security token");
            }
            String action = text(request.getDocumentElement(), "Action");
            if (action.equals("SabreCommandLLSRQ")) {
                StringBuilder response = new StringBuilder();
                for (String entry : text(request.getDocumentElement(), "HostCommand").split("\u00a7")) {
                    response.append(response.length() == 0 ? "" : "\n").append(entry(session, entry));
                }
                payload = "<SabreCommandLLSRS><Response>" + escape(response.toString()) + "</Response></SabreCommandLLSRS>";
            } else if (action.equals("GetReservationRQ")) {
                payload = "<GetReservationRS>" + xml(child(session, "Itinerary")) + "</GetReservationRS>";
            } else {
                throw new IllegalArgumentException("Unknown action " + action);
            }
        } catch (Exception e) {
            status = 500;
            payload = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] body = ("<soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body>" + payload + "</soap:Body></soap:Envelope>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String entry(Element session, String entry) {
        String sign = session.getAttribute("agentSign");
        if (entry.equals("*S")) {
            return session.getAttribute("currentPcc") + "." + session.getAttribute("pcc") + "*A" + sign + ".A";
        }
        if (entry.equals("H*ASA" + sign)) {
            return "AGENT SINE " + sign + " " + session.getAttribute("agentId") + "-" + session.getAttribute("agentName");
        }
        Matcher osi = OSI.matcher(entry);
        if (osi.matches()) {
            add(child(session, "Itinerary"), "osis", "airlineCode", osi.group(1), "freeText", osi.group(2),
                    "fullText", osi.group(1) + " " + osi.group(2));
            return "*";
        }
        if (entry.length() > 1 && entry.startsWith("5")) {
            String remark = entry.substring(1);
            String type = "General";
            for (String[] prefix : REMARK_PREFIXES) {
                if (remark.startsWith(prefix[0])) {
                    type = prefix[1];
                    remark = remark.substring(prefix[0].length());
                    break;
                }
            }
            add(child(session, "Itinerary"), "remarks", "text", remark, "type", type);
            return "*";
        }
        throw new IllegalArgumentException("FORMAT, CHECK ENTRY: " + entry);
    }

    /** Adds an element with the given children after the reservation's last element of that name. */
    private static void add(Element reservation, String name, String... children) {
        Document doc = reservation.getOwnerDocument();
        Element element = doc.createElement(name);
        for (int i = 0; i < children.length; i += 2) {
            element.appendChild(doc.createElement(children[i])).setTextContent(children[i + 1]);
        }
        NodeList same = reservation.getElementsByTagName(name);
        Node last = same.getLength() == 0 ? null : same.item(same.getLength() - 1);
        reservation.insertBefore(element, last == null ? null : last.getNextSibling());
    }

    private static Document parse(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(in);
    }

    private static Element child(Element parent, String name) {
        Element element = (Element) parent.getElementsByTagNameNS("*", name).item(0);
        if (element == null) {
            throw new IllegalArgumentException("Missing " + name);
        }
        return element;
    }

    private static String text(Element parent, String name) {
        return child(parent, name).getTextContent().trim();
    }

    private static String xml(Node node) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter out = new StringWriter();
        transformer.transform(new DOMSource(node), new StreamResult(out));
        return out.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
