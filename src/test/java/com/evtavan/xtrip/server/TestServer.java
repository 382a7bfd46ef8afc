package com.evtavan.xtrip.server;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.asset.AssetsStorage;
import com.evtavan.xtrip.common.model.assets.UserAccount;
import com.evtavan.xtrip.common.model.dict.GdsName;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.profile.GdsReference;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.profile.Person;
import com.evtavan.xtrip.common.model.profile.PersonEmployment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Starts the whole server once per JVM (free port, in-memory H2, licence server = itself, counter
 * on) and posts JSON to it.
 */
public final class TestServer {

    /**
     * Set once under the class lock in start(), and returned by all later calls, so every test
     * shares one server and one database.
     */
    private static String baseUrl;

    private TestServer() {
    }

    /** Starts the server on first call; returns its base URL, e.g. http://localhost:12345. */
    public static synchronized String start() throws Exception {
        if (baseUrl == null) {
            Properties settings = new Properties();
            // Port 0 lets the server pick a free port, and XtripServer.start returns the port it
            // took.
            settings.setProperty("httpPort", "0");
            // DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive for the life of the JVM.
            // Without it, the data is dropped when the last connection closes.
            settings.setProperty("dbUrl", "jdbc:h2:mem:xtrip;DB_CLOSE_DELAY=-1");
            settings.setProperty("licenceKey", "");
            settings.setProperty("sabreEndpointUrl", "http://localhost:9");
            // The counter is on, so calls store counter records that tests can inspect.
            settings.setProperty("redAppCounterEnabled", "true");
            // long period: the scheduled sending must not delete counters that tests look at
            settings.setProperty("redAppCounterSendPeriodSeconds", "86400");
            settings.setProperty("applicationId", "xtrip-test");
            int port = XtripServer.start(settings);
            baseUrl = "http://localhost:" + port;
            settings.setProperty("licenceServerUrl", baseUrl);
        }
        return baseUrl;
    }

    /** Posts the JSON body to base URL + path; authorization is the Authorization header or null. */
    public static Response post(String path, String json, String authorization) throws Exception {
        // Each post calls start(), so a test does not have to start the server first.
        HttpURLConnection con = (HttpURLConnection) new URL(start() + path).openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        if (authorization != null) {
            con.setRequestProperty("Authorization", authorization);
        }
        try (OutputStream out = con.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and waits for the answer. Statuses of 400 and above
        // expose their body only through getErrorStream, which may be null, and is then read as
        // "".
        int status = con.getResponseCode();
        InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
        return new Response(status, in == null ? "" : read(in));
    }

    /**
     * Saves a Sabre agent: a person with a Sabre reference (agent sign at the PCC), mainly employed
     * by the agency when one is given, and its active account.
     */
    public static EntityContainer<Person> sabreAgent(String login, String pcc, String agentSign, EntityContainer<Organization> agency) {
        Person person = new Person();
        person.setLoginName(login);
        GdsReference reference = new GdsReference();
        reference.setGdsName(GdsName.SABRE);
        reference.setAgencyCode(pcc);
        reference.setReference(agentSign);
        person.getGdsReferences().add(reference);
        // With a null agency the person gets no employment at all.
        if (agency != null) {
            PersonEmployment employment = new PersonEmployment();
            employment.setOrganization(agency.toReference());
            employment.setMainEmployment(true);
            person.getEmployments().add(employment);
        }
        EntityContainer<Person> ctr = EntityContainer.create(person);
        EntityStorage.get().save(ctr, true);
        UserAccount account = new UserAccount();
        account.setLoginName(login);
        account.setActive(true);
        AssetsStorage.get().save(account);
        return ctr;
    }

    private static String read(InputStream in) throws IOException {
        // Closes whichever stream was passed in, input or error, once it has been read.
        try (in) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            return buf.toString(StandardCharsets.UTF_8);
        }
    }

    /** Status and body of an answer. */
    public static final class Response {

        public final int status;

        public final String body;

        Response(int status, String body) {
            this.status = status;
            this.body = body;
        }

        @Override
        public String toString() {
            return status + " " + body;
        }
    }
}
