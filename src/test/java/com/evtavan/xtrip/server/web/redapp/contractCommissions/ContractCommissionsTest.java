/*
 * Checks the Red App contract-commissions endpoint end to end. setUp starts the test server and a
 * local SOAP server that answers from commissions-test.xml, and points the configuration's
 * sabreEndpointUrl at it. It then saves client organizations, commission rule containers,
 * contracts and an agency registered through TestServer.sabreAgent. Each test posts an empty JSON
 * body with a binary security token header to /rest/redapp/contractCommissions and reads
 * contractData and messages from the reply. The stored data is created once for the class and the
 * tests only read it.
 */
package com.evtavan.xtrip.server.web.redapp.contractCommissions;

import com.evtavan.xtrip.common.Environment;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.profile.Contract;
import com.evtavan.xtrip.common.model.profile.ContractCommissionRules;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.profile.OrganizationType;
import com.evtavan.xtrip.common.model.rules.standard.Properties;
import com.evtavan.xtrip.common.model.rules.standard.Targets;
import com.evtavan.xtrip.common.rules.RuleRestriction;
import com.evtavan.xtrip.common.rules.RuleResult;
import com.evtavan.xtrip.common.rules.RuleSettings;
import com.evtavan.xtrip.server.TestServer;
import com.evtavan.xtrip.server.configuration.ServerConfiguration;

import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import sabre.SabreStandIn;

import static com.evtavan.xtrip.common.model.rules.standard.CommissionActions.COMMISSION_AMOUNT;
import static com.evtavan.xtrip.common.model.rules.standard.CommissionActions.COMMISSION_PERCENT;
import static org.junit.Assert.assertEquals;

public class ContractCommissionsTest {

    /**
     * Shared by all tests: started once in setUp and stopped in tearDown.
     */
    private static SabreStandIn sabre;

    @BeforeClass
    public static void setUp() throws Exception {
        TestServer.start();
        // Port 0 lets the operating system pick a free port, and getPort then reports the port
        // actually bound.
        sabre = SabreStandIn.start(Path.of("src/test/resources/sabre/commissions-test.xml"), 0);
        // This is set after the SOAP server has started, so the URL names the port it really
        // listens on.
        Environment.getPublished(ServerConfiguration.class).getConfiguration()
                .setProperty("sabreEndpointUrl", "http://localhost:" + sabre.getPort());
        // Client owning three contracts below, of which the first test expects only "C7 contract"
        // in the reply.
        EntityContainer<Organization> byDk = org("C7-DK");
        // A null period end leaves the rule open, unlike the "ended" rule whose end lies in the
        // past.
        RuleSettings product = rule("product", Targets.PRODUCT_COMMISSION, null);
        // The restriction and the two results are what the first test expects to see rendered as
        // "AIRLINES: SU, LH", "Commission, %\nCommission amount" and "5\n100".
        product.getRestrictions().add(new RuleRestriction(Properties.AIRLINES, List.of("SU", "LH")));
        product.getResults().add(new RuleResult(COMMISSION_PERCENT, 5));
        product.getResults().add(new RuleResult(COMMISSION_AMOUNT, 100));
        // rules of two containers, sorted product, hotels, then the rest by display name
        contract(byDk, "C7 contract", true, rules(rule("rail", Targets.RAILWAY_COMMISSION, null),
                rule("air", Targets.AIR_COMMISSION, null), rule("hotels", Targets.HOTELS_COMMISSION, null)), rules(product));
        // an old-model contract and one whose only rule has ended are left out
        contract(byDk, "C7 old", false, rules(rule("old", Targets.AIR_COMMISSION, null)));
        // 86400000 ms is one day, so this rule's period ended 24 hours before setUp ran.
        contract(byDk, "C7 ended", true, rules(rule("ended", Targets.AIR_COMMISSION, new Date(System.currentTimeMillis() - 86400000L))));
        // A second client with its own contract; clientByRemarkTemplateOfTheAgency expects this
        // contract for the token C7TOK-REMARK.
        contract(org("C7-RMK"), "C7 remark contract", true, rules(rule("by remark", Targets.HOTELS_COMMISSION, null)));

        Organization agency = new Organization();
        agency.setCode("C7-AGENCY");
        agency.getTypes().add(OrganizationType.AGENCY);
        // The remark test depends on this customer ID remark template of the agency.
        agency.getRedappSettings().getCustomerIDRemarkTemplates().add("CL.");
        EntityContainer<Organization> agencyCtr = save(agency);
        // The agency must be saved first, because sabreAgent takes its container.
        TestServer.sabreAgent("c7-commissions-agent", "C7A1", "CA", agencyCtr);
    }

    @AfterClass
    public static void tearDown() {
        // Only the local SOAP server is stopped here; the test server is not.
        sabre.stop();
    }

    @Test
    public void clientByDkNumberGetsItsContractRulesSorted() throws Exception {
        JSONObject result = post("C7TOK-DK");
        // An empty message list is expected whenever a client is found.
        assertEquals(0, result.getJSONArray("messages").length());
        JSONArray contracts = result.getJSONArray("contractData");
        // Exactly one contract is expected, because "C7 old" is not new-model and "C7 ended" holds
        // only an ended rule.
        assertEquals(1, contracts.length());
        assertEquals("C7 contract", contracts.getJSONObject(0).getString("caption"));
        JSONArray rules = contracts.getJSONObject(0).getJSONArray("rules");
        // The rules were saved as rail, air and hotels in one container and product in another, so
        // this order shows that both containers are merged and then sorted.
        assertEquals(List.of("product", "hotels", "air", "rail"), List.of(rules.getJSONObject(0).getString("name"),
                rules.getJSONObject(1).getString("name"), rules.getJSONObject(2).getString("name"), rules.getJSONObject(3).getString("name")));
        JSONObject first = rules.getJSONObject(0);
        assertEquals("Product commission", first.getString("ruleTargetCaption"));
        assertEquals("AIRLINES: SU, LH", first.getString("conditions"));
        assertEquals("Commission, %\nCommission amount", first.getString("commissionProperties"));
        assertEquals("5\n100", first.getString("values"));
    }

    @Test
    public void clientByRemarkTemplateOfTheAgency() throws Exception {
        JSONArray contracts = post("C7TOK-REMARK").getJSONArray("contractData");
        assertEquals("C7 remark contract", contracts.getJSONObject(0).getString("caption"));
        assertEquals("Hotels commission", contracts.getJSONObject(0).getJSONArray("rules").getJSONObject(0).getString("ruleTargetCaption"));
    }

    @Test
    public void pnrWithoutClientAnswersAWarning() throws Exception {
        // This token is expected to yield no contracts and a single Warning message.
        JSONObject result = post("C7TOK-NONE");
        assertEquals(0, result.getJSONArray("contractData").length());
        JSONArray messages = result.getJSONArray("messages");
        assertEquals(1, messages.length());
        assertEquals("Warning", messages.getJSONObject(0).getString("msgType"));
        assertEquals("No customer number (DK) found in the PNR", messages.getJSONObject(0).getString("text"));
    }

    /**
     * The status check passes the reply body as its message, so a failed request shows the
     * server's answer.
     */
    private static JSONObject post(String token) throws Exception {
        TestServer.Response response = TestServer.post("/rest/redapp/contractCommissions", "{}", "SabreBinarySecurityToken CERT|" + token);
        assertEquals(response.body, 200, response.status);
        return new JSONObject(response.body);
    }

    /**
     * uid and name are both the given name, so a rule's "name" in the reply identifies it
     * directly.
     */
    private static RuleSettings rule(String name, Targets target, Date periodEnd) {
        RuleSettings rule = new RuleSettings();
        rule.setUid(name);
        rule.setName(name);
        rule.setTarget(target);
        rule.setPeriodEnd(periodEnd);
        return rule;
    }

    /**
     * Wraps the rules in one container and saves it, so a contract can reference it by the
     * returned container.
     */
    private static EntityContainer<ContractCommissionRules> rules(RuleSettings... rules) {
        ContractCommissionRules container = new ContractCommissionRules();
        container.getRuleSet().getRules().addAll(List.of(rules));
        return save(container);
    }

    /**
     * SafeVarargs is allowed because the method is static, and it silences the generic varargs
     * warning. Each rule container is linked by reference, in the order given.
     */
    @SafeVarargs
    private static void contract(EntityContainer<Organization> client, String name, boolean newModel,
                                 EntityContainer<ContractCommissionRules>... rules) {
        Contract contract = new Contract();
        contract.setName(name);
        contract.setClient(client.toReference());
        contract.setNewModel(newModel);
        for (EntityContainer<ContractCommissionRules> container : rules) {
            contract.getRuleContainers().add(container.toReference());
        }
        save(contract);
    }

    private static EntityContainer<Organization> org(String code) {
        Organization org = new Organization();
        org.setCode(code);
        return save(org);
    }

    /**
     * Every entity in this class is saved through this helper, and the returned container supplies
     * toReference for later links.
     */
    private static <E> EntityContainer<E> save(E entity) {
        EntityContainer<E> container = EntityContainer.create(entity);
        EntityStorage.get().save(container, true);
        return container;
    }
}
