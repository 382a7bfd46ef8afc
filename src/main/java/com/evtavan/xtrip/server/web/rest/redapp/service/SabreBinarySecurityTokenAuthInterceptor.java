/*
 * Authenticates Sabre Red App REST calls in one of two ways: from an Authorization header carrying
 * a target and a Sabre binary security token, or from a login and password in the request
 * parameters. On the header path the token is resolved to an agent sign and PCC. The PCC is the
 * pseudo city code. The pair comes either from a cached TemporalObject or from a "*S" command run
 * through the integration bus, and the PCC and agent sign then select a Person by Sabre GDS
 * reference and that person's UserAccount. A missing person or account can be auto-created when
 * some organization's licence allows the PCC. A fresh random SSO salt is then stored on the
 * account and used to authorize the storage. Counter items gathered during Sabre commands are
 * always saved asynchronously in finally blocks, and the results are published into the shared
 * data map for later interceptors.
 */
package com.evtavan.xtrip.server.web.rest.redapp.service;

import com.evtavan.xtrip.common.l10n.messages.L10n;
import com.evtavan.xtrip.common.l10n.model.L10nResourcesManager;
import com.evtavan.xtrip.common.model.BaseAsset;
import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.asset.AssetsStorage;
import com.evtavan.xtrip.common.model.assets.TemporalObject;
import com.evtavan.xtrip.common.model.assets.UserAccount;
import com.evtavan.xtrip.common.model.booking.statistics.RedAppCounterItem;
import com.evtavan.xtrip.common.model.dict.GdsName;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.profile.GdsReference;
import com.evtavan.xtrip.common.model.profile.GdsReferenceIndex;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.profile.OrganizationIndex;
import com.evtavan.xtrip.common.model.profile.Person;
import com.evtavan.xtrip.common.model.profile.PersonEmployment;
import com.evtavan.xtrip.common.model.profile.PersonType;
import com.evtavan.xtrip.common.search.SearchCriterion;
import com.evtavan.xtrip.common.search.SearchQuery;
import com.evtavan.xtrip.common.util.MiscUtil;
import com.evtavan.xtrip.common.util.Streams;
import com.evtavan.xtrip.common.util.TextUtil;
import com.evtavan.xtrip.server.db.storage.LogicalStorage;
import com.evtavan.xtrip.server.ibus.IntegrationBusFacade;
import com.evtavan.xtrip.server.ibus.rest.IBusRestContextKeys;
import com.evtavan.xtrip.server.ibus.rest.RestContext;
import com.evtavan.xtrip.server.web.rest.AuthRestInterceptor;
import com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys;
import com.evtavan.xtrip.server.web.rest.redapp.RedAppLicenceChecker;
import com.evtavan.xtrip.server.web.rest.redapp.RedAppUtils;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.BaseParameters;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.Target;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SabreBinarySecurityTokenAuthInterceptor implements AuthRestInterceptor {

    /**
     * The header must begin with this exact text, including the trailing space; what follows is
     * split into target and token.
     */
    private static final String AUTH_HEADER_PREFIX = "SabreBinarySecurityToken ";
    /**
     * Cache entries live one day past their last use, because every cache hit pushes the expiry
     * forward again.
     */
    private static final long CACHE_EXPIRY_DAYS = 1;
    /**
     * The cache tag is this prefix plus the MD5 of the token. The full token is kept in the
     * entry's data so that a hash match can be confirmed exactly.
     */
    private static final String TEMPORAL_OBJECT_TAG_PREFIX = "sabre_binary_token_";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day; the L suffix keeps the product in long
     * arithmetic.
     */
    private static final long SSO_SALT_LIFETIME_MS = 24L * 60 * 60 * 1000;

    @Override
    public void authorize(RestContext context, Map<String, Object> data) throws Exception {
        String authHeader = context.getRequest().getHeader("Authorization");
        // no Authorization header: fall back to login/password from the request parameters
        if (TextUtil.isBlank(authHeader)) {
            authorizeOld(context, data);
            return;
        }
        // The status is set before throwing so that the client receives 401 rather than a generic
        // error code.
        if (!authHeader.startsWith(AUTH_HEADER_PREFIX)) {
            context.setStatus(401);
            throw Xeption.forEndUser(L10n.get("INVALID_AUTH_HEADER_FORMAT"));
        }

        // The pipe is escaped because split takes a regex. For "SabreBinarySecurityToken
        // X|tok|more" this yields target "X" and token "tok", and the extra fields are ignored.
        String[] authData = authHeader.substring(AUTH_HEADER_PREFIX.length()).split("\\|");
        // String.split drops trailing empty fields, so a header like "...X|" gives a single
        // element and is rejected here.
        if (authData.length < 2) {
            context.setStatus(401);
            throw Xeption.forEndUser(L10n.get("INVALID_AUTH_HEADER_FORMAT"));
        }
        String target = authData[0];
        String binarySecurityToken = authData[1];
        // A new random salt is made for each request and stored on the account, so each header
        // login replaces the previous salt.
        char[] ssoSalt = UUID.randomUUID().toString().toCharArray();
        UserAccount userAccount;
        // Any failure while resolving the account, including an unknown target name, is reported
        // as 401 while the original exception is still propagated.
        try {
            userAccount = resolveUserAccount(binarySecurityToken, ssoSalt, target, data);
        } catch (Throwable t) {
            context.setStatus(401);
            throw t;
        }
        if (userAccount == null) {
            throw Xeption.forEndUser("Unable to authorize user");
        }
        try {
            // Uses the same salt array that resolveUserAccount set on the account and saved, valid
            // for SSO_SALT_LIFETIME_MS.
            LogicalStorage.get().authorizeBySsoSalt(userAccount.getLoginName(), ssoSalt, SSO_SALT_LIFETIME_MS);
            // These keys are published only after the storage authorization succeeds.
            data.put(IBusRestRedAppContextKeys.BINARY_SECURITY_TOKEN.name(), binarySecurityToken);
            data.put(IBusRestRedAppContextKeys.REDAPP_TARGET.name(), target);
            data.put(IBusRestRedAppContextKeys.REST_REDAPP_LOGIN.name(), userAccount.getLoginName());

        } catch (Exception e) {
            context.setStatus(401);
           throw Xeption.forDeveloper("Authorization failed for user {0}: {1}", userAccount.getLoginName(), e.getMessage());
        }

    }

    /**
     * Returns a saved account whose SSO salt is set to ssoSalt, or throws an end-user Xeption. It
     * always puts the PCC and agent sign into ctx, and it adds the current PCC only when the token
     * was not found in the cache.
     */
    private static UserAccount resolveUserAccount(String binarySecurityToken, char[] ssoSalt, String target, Map<String, Object> ctx) throws Exception {
        // Поиск в кэше; если не найден, выполняем команду *S в Sabre
        String agentSign = null;
        String pcc = null;
        TemporalObject cached = findCachedToken(binarySecurityToken);
        // On a cache hit the expiry slides forward and the entry is saved. Its data is
        // "token|agentSign|pcc" as written by cacheToken, so index 1 is the sign and index 2 is
        // the PCC.
        if (cached != null){
            cached.setExpired(calculateExpiryTime());
            AssetsStorage.get().save(cached);
            String[] data = new String(cached.getData()).split("\\|");
            agentSign = data[1];
            pcc = data[2];
        } else {
            // The bus route receives this list through the context and fills it. The finally block
            // stores the items even when the command or the parsing fails, in which case pcc and
            // agentSign may still be null.
            List<RedAppCounterItem> redAppCounterItems = new ArrayList<>();
            try {
                String response = executeSabreCommand("*S", binarySecurityToken, target, ctx, redAppCounterItems);
                agentSign = extractAgentSign(response);
                pcc = extractPCC(response);
                // Only a live "*S" response provides the current PCC; a cache hit leaves this key
                // unset.
                ctx.put(IBusRestRedAppContextKeys.REST_REDAPP_CURRENT_PCC.name(), extractCurrentPCC(response));
            } finally {
                for(RedAppCounterItem item : redAppCounterItems){
                    item.setSabrePcc(pcc);
                    item.setSabreAgentSign(agentSign);
                    RedAppRestHelper.asyncSaveData(item);
                }
            }
            // Only successful lookups are cached, so a failed command is retried on the next
            // request.
            cacheToken(binarySecurityToken, agentSign, pcc);
        }
        ctx.put(IBusRestRedAppContextKeys.REST_REDAPP_PCC.name(), pcc);
        ctx.put(IBusRestRedAppContextKeys.REST_REDAPP_AGENT_SIGN.name(), agentSign);
        EntityContainer<Person> personCtr;
        try {
            // An IllegalArgumentException from the lookup is reported as several agents matching
            // this PCC and agent sign.
            personCtr = findPersonByAgentSignAndPcc(agentSign, pcc);
        } catch(IllegalArgumentException e) {
            throw Xeption.forEndUser(L10nResourcesManager.getStr("SEVERAL_AGENTS_FOUND_WITH_PCC_AS", pcc, agentSign));
        }
        // On the auto-create path createUserAccount has already set and saved the salt, so this
        // branch returns before the salt update below.
        if (personCtr == null) {
            // попытка авто создания агента и юзер аккаунта, если PCC разрешен для автосоздания в лицензии организации
            UserAccount account = handlePersonNotFound(agentSign, pcc, binarySecurityToken, target, ssoSalt, ctx);
            if (account == null) { // не нашли агента и не смогли создать
                throw Xeption.forEndUser(L10nResourcesManager.getStr("AGENT_NOT_FOUND_WITH_PCC_AS", pcc, agentSign));
            }
            return account;
        }
        // The account is matched through the login name stored on the Person.
        UserAccount account = findUserAccountForPerson(personCtr.getEntity());
        if (account == null) {
            // попытка авто создания учетки, если PCC разрешен для автосоздания в лицензии организации
            account = handleUserAccountNotFound(agentSign, pcc, binarySecurityToken, target, personCtr, ssoSalt, ctx);
            if (account == null) { // не нашли аккаунт и не смогли создать
                throw Xeption.forEndUser(L10nResourcesManager.getStr("ACCOUNT_NOT_FOUND_WITH_PCC_AS", pcc, agentSign));
            }
        }
        // The salt is written and saved here so that the later authorizeBySsoSalt call in
        // authorize checks against the value for this request.
        account.setSsoSalt(ssoSalt);
        account.setSsoSaltDigestLastUpdateDate(new Date());
        AssetsStorage.get().save(account);
        return account;
    }

    /**
     * Finds the cache entry by its MD5 tag, loads each hit in full and keeps only those whose
     * stored token equals the given one, so a hash collision can't return another token's data.
     */
    private static TemporalObject findCachedToken(String binarySecurityToken) {
        SearchQuery query = new SearchQuery();
        query.getCriteria().getCriterions().add(SearchCriterion.eq(TemporalObject.Property.tag.name(), TEMPORAL_OBJECT_TAG_PREFIX.concat(MiscUtil.md5(binarySecurityToken))));
        // Only the uid is requested from the search, because each hit is loaded in full
        // afterwards.
        query.getPreferredProperties().add("uid");
        return Streams.singleOrNull(
                AssetsStorage.get().search(TemporalObject.class, query).getData().stream()
                .map(BaseAsset::getUid)
                .map(toUid -> AssetsStorage.get().load(TemporalObject.class, toUid))
                .filter(to -> matchesToken(to, binarySecurityToken)));
    }

    private static boolean matchesToken(TemporalObject to, String binarySecurityToken) {
        // The stored token never contains a pipe, because the header parsing already split at the
        // first one, so field 0 is the whole token.
        return binarySecurityToken.equals(new String(to.getData()).split("\\|")[0]);
    }

    private static Date calculateExpiryTime() {
        // Adds one day to the local time and converts it in the system zone to a Date.
        return Date.from(LocalDateTime.now().plusDays(CACHE_EXPIRY_DAYS).atZone(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Builds the route input from a copy of the caller's context plus the command, token, endpoint
     * URL and counter list. It runs the route synchronously and reads the response from the same
     * map. Target.valueOf throws IllegalArgumentException for a name that is not a Target
     * constant.
     */
    private static String executeSabreCommand(String command, String binarySecurityToken, String target, Map<String, Object> addContext, List<RedAppCounterItem> redAppCounterItems) {
        Map<String, Object> data = new HashMap<>();
        // Copying keeps the route's writes out of the caller's map. The counter list is shared by
        // reference, so items the route adds are visible to the caller.
        data.putAll(addContext);
        data.put("SABRE_COMMAND_REQUEST", command);
        data.put("BINARY_SECURITY_TOKEN", binarySecurityToken);
        data.put("REDAPP_ENDPOINT_URL", RedAppUtils.getEndpointUrl(Target.valueOf(target)));
        data.put(IBusRestRedAppContextKeys.REST_REDAPP_COUNTER_ITEMS_TO_SAVE_LATER.name(), redAppCounterItems);
        IntegrationBusFacade.get().processRouteSync("redapp:service:sabre-command", data);
        return (String) data.get("SABRE_COMMAND_RESPONSE");
    }

    /**
     * Takes the two characters at indexes 11 and 12. A response shorter than 13 characters throws
     * StringIndexOutOfBoundsException, which authorize turns into a 401.
     */
    private static String extractAgentSign(String response) {
        return response.substring(11, 13);
    }

    /**
     * Takes the four characters at indexes 5 to 8.
     */
    private static String extractPCC(String response) {
        return response.substring(5, 9);
    }

    /**
     * Takes the four characters at indexes 0 to 3.
     */
    private static String extractCurrentPCC(String response) {
        return response.substring(0, 4);
    }

    /**
     * Searches the GDS reference index for Sabre references with this sign and agency code, then
     * resolves each hit's source to its Person container.
     */
    private static EntityContainer<Person> findPersonByAgentSignAndPcc(String agentSign, String pcc) {
        SearchQuery query = new SearchQuery();
        query.getCriteria().getCriterions().add(SearchCriterion.eq(GdsReferenceIndex.Property.gdsName.name(), GdsName.SABRE));
        query.getCriteria().getCriterions().add(SearchCriterion.eq(GdsReferenceIndex.Property.reference.name(), agentSign));
        query.getCriteria().getCriterions().add(SearchCriterion.eq(GdsReferenceIndex.Property.agencyCode.name(), pcc));
        // Fetching at most two hits is enough to tell a single match from more than one.
        query.setLimit(2);
        return Streams.singleOrNull(EntityStorage.get().search(GdsReferenceIndex.class, query).getData().stream()
                .map(GdsReferenceIndex::getSource)
                .map(EntityStorage.get()::resolve));
    }

    private static UserAccount findUserAccountForPerson(Person person) {
        // A null result is treated by the caller as "no account" and triggers auto-creation.
        return AssetsStorage.get().find(UserAccount.class, UserAccount.Property.loginName.name(), person.getLoginName());
    }

    /**
     * Acts only when some organization's licence lists the PCC. It creates the account first and
     * then an agent Person who is mainly employed by that organization and carries a Sabre
     * reference with this sign and PCC, so the next request finds the person directly. Returns
     * null when auto-creation is not allowed.
     */
    private static UserAccount handlePersonNotFound(String agentSign, String pcc, String binarySecurityToken, String target, char[] ssoSalt, Map<String, Object> ctx) throws Exception {
        MiscUtil.Pair<Boolean, EntityReference<Organization>> autoCreateAllowedForPcc = isAutoCreateAllowedForPcc(pcc);
        if (autoCreateAllowedForPcc.getFirst()) {
            UserAccount userAccount = createUserAccount(agentSign, pcc, binarySecurityToken, target, ssoSalt, ctx);
            Person person = new Person();
            person.setLoginName(userAccount.getLoginName());
            // The last name receives the account's full name, which is the agent id parsed from
            // the "H*ASA" response.
            person.getLastName().setStringValue(userAccount.getFullName());
            person.getTypes().add(PersonType.AGENT);
            PersonEmployment pe = new PersonEmployment();
            pe.setOrganization(autoCreateAllowedForPcc.getSecond());
            pe.setMainEmployment(true);
            person.getEmployments().add(pe);
            GdsReference reference = new GdsReference();
            reference.setGdsName(GdsName.SABRE);
            reference.setAgencyCode(pcc);
            reference.setAgency(autoCreateAllowedForPcc.getSecond());
            reference.setReference(agentSign);
            person.getGdsReferences().add(reference);
            EntityContainer<Person> personCtr = EntityContainer.create(person);
            // The data source marks versions written by this interceptor.
            personCtr.getVersionInfo().setDataSource("SabreBinarySecurityTokenAuthInterceptor");
            EntityStorage.get().save(personCtr, true);
            return userAccount;
        } else {
            return null;
        }
    }

    /**
     * Links the existing person to a newly created account by login name, or returns null when the
     * PCC is not licensed for auto-creation.
     */
    private static UserAccount handleUserAccountNotFound(String agentSign, String pcc, String binarySecurityToken, String target, EntityContainer<Person> personCtr, char[] ssoSalt, Map<String, Object> ctx) throws Exception {
        MiscUtil.Pair<Boolean, EntityReference<Organization>> autoCreateAllowedForPcc = isAutoCreateAllowedForPcc(pcc);
        if (autoCreateAllowedForPcc.getFirst()) {
            UserAccount userAccount = createUserAccount(agentSign, pcc, binarySecurityToken, target, ssoSalt, ctx);
            personCtr.getEntity().setLoginName(userAccount.getLoginName());
            personCtr.getVersionInfo().setDataSource("SabreBinarySecurityTokenAuthInterceptor");
            EntityStorage.get().save(personCtr, true);
            return userAccount;
        } else {
            return null;
        }
    }

    /**
     * Runs "H*ASA" followed by the agent sign, then takes the fourth whitespace-separated token up
     * to its first hyphen as the agent id, so "a b c 123-x" gives "123".
     */
    private static UserAccount createUserAccount(String agentSign, String pcc, String binarySecurityToken, String target, char[] ssoSalt, Map<String, Object> ctx) throws Exception {
        String loginName = null;
        // Сохранение агента как пользователя для входа
        List<RedAppCounterItem> redAppCounterItems = new ArrayList<>();
        try {
            String userData = executeSabreCommand("H*ASA".concat(agentSign), binarySecurityToken, target, ctx, redAppCounterItems);
            String agentId = userData.split("\\s+")[3].split("-")[0];
            UserAccount userAccount = new UserAccount();
            // The login name is derived from PCC and sign, for example PCC "AB12" with sign "XY"
            // gives "sabre_AB12_XY".
            loginName = String.format("sabre_%s_%s", pcc, agentSign);
            userAccount.setLoginName(loginName);
            userAccount.setActive(true);
            userAccount.setActiveLastUpdateDate(new Date());
            userAccount.setFullName(agentId);
            userAccount.setSsoSalt(ssoSalt);
            userAccount.setSsoSaltDigestLastUpdateDate(new Date());
            userAccount.setNotes(String.format("Auto-created from Sabre agent sign %s PCC %s", agentSign, pcc));
            userAccount.setCreateDate(new Date());
            AssetsStorage.get().save(userAccount);
            return userAccount;
        } finally {
            for(RedAppCounterItem item : redAppCounterItems){
                item.setRestLogin(loginName);
                RedAppRestHelper.asyncSaveData(item);
            }
        }
    }

    /**
     * Scans organizations that have a Red App licence key and returns true with the first one
     * whose licence lists the PCC for auto-created users. Which organization wins when several
     * match depends on the search order.
     */
    private static MiscUtil.Pair<Boolean, EntityReference<Organization>> isAutoCreateAllowedForPcc(String pcc) throws Exception {
        SearchQuery query = new SearchQuery();
        query.getCriteria().getCriterions().add(SearchCriterion.ne(OrganizationIndex.Property.redappLicenseKey.name(), null));
        query.getPreferredProperties().add(OrganizationIndex.Property.redappLicenseKey.name());
        for (OrganizationIndex idx : EntityStorage.get().search(OrganizationIndex.class, query).getData()) {
            if (RedAppLicenceChecker.getLicensedApps(idx.getRedappLicenseKey()).getAutoCreateUsersAllowedPccs().contains(pcc)) {
                return new MiscUtil.Pair<>(true, idx.getSource());
            }
        }
        return new MiscUtil.Pair<>(false, null);
    }

    /**
     * Writes the cache entry that findCachedToken locates through the same MD5 tag.
     */
    private static void cacheToken(String binarySecurityToken, String agentSign, String pcc) {
        TemporalObject temporalObject = new TemporalObject();
        temporalObject.setTag(TEMPORAL_OBJECT_TAG_PREFIX.concat(MiscUtil.md5(binarySecurityToken)));
        // Encoded with the platform default charset, which matches the plain new String decoding
        // used on read.
        temporalObject.setData(String.join("|", binarySecurityToken, agentSign, pcc).getBytes());
        temporalObject.setExpired(calculateExpiryTime());
        AssetsStorage.get().save(temporalObject);
    }

    /**
     * Handles requests without an Authorization header. It requires userLogin and a Base64
     * userPassword in the REST parameters and publishes the login, plus the token and target when
     * they are given.
     */
    public void authorizeOld(RestContext context, Map<String, Object> data) {
        BaseParameters parameters = (BaseParameters) data.get(IBusRestContextKeys.REST_PARAMS.name());
        String login = parameters.getUserLogin();
        if (TextUtil.isBlank(login)) {
            context.setStatus(400);
            throw Xeption.forDeveloper("Field userLogin is not specified");
        }
        String password = parameters.getUserPassword();
        if (TextUtil.isBlank(password)) {
            context.setStatus(400);
            throw Xeption.forDeveloper("Field userPassword is not specified");
        }
        data.put(IBusRestRedAppContextKeys.REST_REDAPP_LOGIN.name(), login);
        if (parameters.getBinarySecurityToken() != null) {
            data.put(IBusRestRedAppContextKeys.BINARY_SECURITY_TOKEN.name(), parameters.getBinarySecurityToken());
        }
        if (parameters.getTarget() != null) {
            data.put(IBusRestRedAppContextKeys.REDAPP_TARGET.name(), parameters.getTarget().name());
        }

        // Malformed Base64 throws IllegalArgumentException here, before the authorization
        // attempts.
        byte[] digestedPassword = Base64.getDecoder().decode(password);
        try {
            // authorize storage
            LogicalStorage.get().authorize(login, digestedPassword);
        } catch (Exception e) {
            // The second attempt decodes the bytes with the default charset into characters and
            // uses the char[] overload of authorize.
            try {
                // повторная попытка с паролем в виде char[]
                char[] decodedPassword = new String(digestedPassword).toCharArray();
                LogicalStorage.get().authorize(login, decodedPassword);
            } catch (Exception e2) {
                // Only the second failure is reported, with status 401 and the login name.
                context.setStatus(401);
                throw Xeption.forDeveloper("An error occurred while log in for user {0}, {1}", e2, login, e2.getMessage());
            }
        }
    }


}
