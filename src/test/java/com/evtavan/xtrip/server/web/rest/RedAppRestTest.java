/*
 * Exercises several Red App REST operations over HTTP against the test server. data() saves two
 * agencies that share the licence key KEY, two persons whose user accounts have the password
 * "secret", a tracing setting for b1-agent, global passive-segment PCC settings and an extras
 * asset under KEY. Each test posts JSON with userLogin and a Base64 password and checks the status
 * and JSON of the reply. agentsOrganizationWithRefusedLicence expects the extras asset to be gone
 * afterwards. The tracing test counts stored documents before and after its own calls, so traces
 * left by other tests do not affect it.
 */
package com.evtavan.xtrip.server.web.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evtavan.xtrip.common.gds.model.GdsTracingSettings;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.asset.AssetsStorage;
import com.evtavan.xtrip.common.model.assets.UserAccount;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.gds.sabre.SabrePassiveSegmentsConnectionSettings;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.profile.OrganizationType;
import com.evtavan.xtrip.common.model.profile.Person;
import com.evtavan.xtrip.common.model.profile.PersonEmployment;
import com.evtavan.xtrip.common.model.profile.SabreProfilesPccSettings;
import com.evtavan.xtrip.common.model.system.Document;
import com.evtavan.xtrip.server.TestServer;
import com.evtavan.xtrip.server.db.storage.hibernate.HibernateSessions;
import com.evtavan.xtrip.server.web.rest.redapp.assets.RedAppExtrasAsset;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedAppExtra;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/** getImportSettings, getAgentsOrganization, password login, call tracing and the licence servlet through HTTP. */
public class RedAppRestTest {

    /**
     * Licence key shared by both agencies and the extras asset; the tests expect every licence
     * check for it to come back invalid.
     */
    private static final String KEY = "b1-no-such-licence";

    @BeforeClass
    public static void data() throws Exception {
        TestServer.start();
        EntityReference<Organization> agency = agency("B1-AG1");
        // b1-agent has its own PCCs and one main employment, while b1-two has no PCCs and main
        // employments in two agencies.
        person("b1-agent", List.of("ab12", "cd34"), agency);
        person("b1-two", List.of(), agency, agency("B1-AG2"));
        GdsTracingSettings tracing = new GdsTracingSettings();
        // The compound key ties tracing to the login b1-agent only, so no traces are expected for
        // b1-two.
        tracing.setCompoundKey("user:b1-agent");
        tracing.setActive(true);
        tracing.setSaveRedAppTraces(true);
        EntityStorage.get().save(EntityContainer.create(tracing), true);
        SabrePassiveSegmentsConnectionSettings global = new SabrePassiveSegmentsConnectionSettings();
        // This global PCC is what b1-two, which has no PCCs of its own, is expected to receive.
        global.getAllowedPCCs().add(pcc("ef56"));
        EntityStorage.get().save(EntityContainer.create(global), true);
        RedAppExtrasAsset extras = new RedAppExtrasAsset();
        extras.setLicence(KEY);
        // Extras asset under KEY, which agentsOrganizationWithRefusedLicence expects to be removed
        // once the licence is refused.
        extras.getExtras().add(RedAppExtra.QUALITY_CHECK_PREMIUM);
        AssetsStorage.get().save(extras);
    }

    @Test
    public void importSettingsFromProfileUpperCased() throws Exception {
        // The PCCs were saved as "ab12" and "cd34", so the reply is expected to upper-case them.
        assertEquals("[\"AB12\",\"CD34\"]", pccs("b1-agent"));
    }

    @Test
    public void importSettingsFromGlobalSettings() throws Exception {
        assertEquals("[\"EF56\"]", pccs("b1-two"));
    }

    @Test
    public void agentsOrganizationWithRefusedLicence() throws Exception {
        JSONObject result = call("getAgentsOrganization", "b1-agent");
        assertEquals("B1-AG1", result.getJSONObject("entity").getString("code"));
        assertEquals("B1-AG1", result.getJSONObject("entity").getString("caption"));
        // similar compares content regardless of key order.
        assertTrue(new JSONObject("{\"valid\":false,\"apps\":[],\"extras\":[],\"autoCreateUsersAllowedPccs\":[]}")
                .similar(result.getJSONObject("licensedApps")));
        assertNull(AssetsStorage.get().find(RedAppExtrasAsset.class, RedAppExtrasAsset.Property.licence.name(), KEY));
    }

    @Test
    public void loginErrors() throws Exception {
        // A body without userPassword is expected to give 400, and a wrong password 401; the post
        // helper Base64-encodes "wrong" like any other password.
        assertEquals(400, TestServer.post("/rest/redapp/getImportSettings", "{\"userLogin\":\"b1-agent\"}", null).status);
        assertEquals(401, post("getImportSettings", "b1-agent", "wrong").status);
    }

    @Test
    public void traceOnlyWhenTracingIsOnAndSeveralMainAgencies() throws Exception {
        // The count is taken first because other tests may already have stored traces for
        // b1-agent. The pccs call below is expected to add exactly one, and b1-two's refused call
        // none.
        long before = traces("b1-agent");
        pccs("b1-agent");
        TestServer.Response res = post("getAgentsOrganization", "b1-two", "secret");
        assertEquals(400, res.status);
        // b1-two has main employments in both B1-AG1 and B1-AG2, which triggers this error.
        assertEquals("The agent has several main employments in agencies", new JSONObject(res.body).getString("error"));
        assertEquals(before + 1, traces("b1-agent"));
        assertEquals(0, traces("b1-two"));
    }

    @Test
    public void licenceServletRefusesBlankAndUnknownKeys() throws Exception {
        // Both the empty key and the unknown KEY must yield exactly {"valid":false}.
        for (String key : new String[] {"", KEY}) {
            // The value returned by TestServer.start() serves as the base URL of the licence
            // servlet.
            try (InputStream in = new URL(TestServer.start() + "/licence/redapps?key=" + key).openStream()) {
                assertEquals("{\"valid\":false}", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Logs in with "secret", the password of every account saved in data(), and fails on any
     * status other than 200.
     */
    private static JSONObject call(String operation, String login) throws Exception {
        TestServer.Response res = post(operation, login, "secret");
        assertEquals(res.body, 200, res.status);
        return new JSONObject(res.body);
    }

    private static String pccs(String login) throws Exception {
        return call("getImportSettings", login).getJSONObject("entity").getJSONArray("allowedPccList").toString();
    }

    /**
     * The password travels Base64-encoded from UTF-8 bytes, and no header value is passed.
     */
    private static TestServer.Response post(String operation, String login, String password) throws Exception {
        String body = new JSONObject().put("userLogin", login)
                .put("userPassword", Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8))).toString();
        return TestServer.post("/rest/redapp/" + operation, body, null);
    }

    /** Documents naming the login. */
    private static long traces(String login) {
        // Loads the uid of every stored Document, resolves each one and counts those whose content
        // contains the login in double quotes. For example, "\"b1-agent\"" would not match a
        // longer login such as b1-agent2. The cost grows with the number of stored documents.
        List<String> uids = HibernateSessions.run(s -> s.createQuery("select uid from EntityContainerData where type = :t", String.class)
                .setParameter("t", Document.class.getName()).list());
        return uids.stream().map(uid -> EntityStorage.get().<Document>resolve(new EntityReference<>(uid, null)))
                .filter(d -> new String(d.getEntity().getContent(), StandardCharsets.UTF_8).contains("\"" + login + "\"")).count();
    }

    /**
     * Every agency carries KEY as its Red App licence key.
     */
    private static EntityReference<Organization> agency(String code) {
        Organization org = new Organization();
        org.setCode(code);
        org.getTypes().add(OrganizationType.AGENCY);
        org.getRedappSettings().setLicenseKey(KEY);
        EntityContainer<Organization> ctr = EntityContainer.create(org);
        EntityStorage.get().save(ctr, true);
        return ctr.toReference();
    }

    /**
     * Each given agency becomes a main employment, so passing two gives a person the
     * several-main-employments case.
     */
    @SafeVarargs
    private static void person(String login, List<String> pccs, EntityReference<Organization>... agencies) {
        Person person = new Person();
        person.setLoginName(login);
        pccs.forEach(code -> person.getSabrePassiveSegmentsAllowedPCCs().add(pcc(code)));
        for (EntityReference<Organization> agency : agencies) {
            PersonEmployment employment = new PersonEmployment();
            employment.setOrganization(agency);
            employment.setMainEmployment(true);
            person.getEmployments().add(employment);
        }
        UserAccount account = new UserAccount();
        account.setLoginName(login);
        account.setActive(true);
        // The account password is "secret" in plain characters, while the post helper sends it
        // Base64-encoded.
        account.setPassword("secret".toCharArray());
        AssetsStorage.get().save(account);
        EntityStorage.get().save(EntityContainer.create(person), true);
    }

    private static SabreProfilesPccSettings pcc(String code) {
        SabreProfilesPccSettings pcc = new SabreProfilesPccSettings();
        pcc.setPcc(code);
        return pcc;
    }
}
