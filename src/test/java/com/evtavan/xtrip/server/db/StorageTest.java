/*
 * Exercises the storage layer directly on an in-memory H2 database. It covers saving, loading,
 * partial search, find and delete of assets; grouped sums and count-only queries; units of work
 * that commit or roll back; entity index lookups; and password and salt logins. All tests share
 * one database for the life of the class, so each uses its own ST or st keys and asserts only on
 * rows it can isolate.
 */
package com.evtavan.xtrip.server.db;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.asset.AssetsStorage;
import com.evtavan.xtrip.common.model.assets.UserAccount;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.profile.OrganizationIndex;
import com.evtavan.xtrip.common.search.Projection;
import com.evtavan.xtrip.common.search.ProjectionQuery;
import com.evtavan.xtrip.common.search.ResultMode;
import com.evtavan.xtrip.common.search.SearchCriterion;
import com.evtavan.xtrip.common.search.SearchQuery;
import com.evtavan.xtrip.common.search.SortOrder;
import com.evtavan.xtrip.common.support.model.licence2.MomLicenceCard;
import com.evtavan.xtrip.common.support.model.licence2.MomLicenceCardIndex;
import com.evtavan.xtrip.common.support.model.stats.RedAppCounter;
import com.evtavan.xtrip.common.user.UserData;
import com.evtavan.xtrip.server.db.storage.LogicalStorage;
import com.evtavan.xtrip.server.db.storage.common.LogicalSession;
import com.evtavan.xtrip.server.db.storage.hibernate.HibernatePhysicalStorageRegistry;
import com.evtavan.xtrip.server.web.rest.redapp.assets.RedAppExtrasAsset;
import com.evtavan.xtrip.server.web.rest.redapp.assets.SendRedAppCounter;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedAppExtra;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class StorageTest {

    /**
     * Runs once, before any test. The URL is the same one TestServer uses, and DB_CLOSE_DELAY=-1
     * keeps the in-memory database alive between connections for the whole JVM.
     */
    @BeforeClass
    public static void init() {
        HibernatePhysicalStorageRegistry.init("jdbc:h2:mem:xtrip;DB_CLOSE_DELAY=-1");
    }

    @Test
    public void assetsAreSavedAndReadBack() {
        SendRedAppCounter counter = new SendRedAppCounter(null);
        counter.setOperationAppUid("st-op-1");
        counter.setRestMethod("checkFop");
        counter.setSabrePcc("ST01");
        counter.setSabreDate(new Date(1_700_000_000_000L));
        counter.setFailed(true);
        // Saving assigns the uid that the next assertion and the load depend on.
        AssetsStorage.get().save(counter);
        assertNotNull(counter.getUid());

        SendRedAppCounter loaded = AssetsStorage.get().load(SendRedAppCounter.class, counter.getUid());
        assertEquals("checkFop", loaded.getRestMethod());
        assertEquals("ST01", loaded.getSabrePcc());
        // The date comes back to the exact millisecond, not truncated.
        assertEquals(1_700_000_000_000L, loaded.getSabreDate().getTime());
        assertTrue(loaded.isFailed());

        SearchQuery query = new SearchQuery();
        query.getCriteria().getCriterions().add(SearchCriterion.eq(SendRedAppCounter.Property.operationAppUid.name(), "st-op-1"));
        // Asking for sabrePcc as the only preferred property loads a partial object: sabrePcc is
        // filled and restMethod stays null, as the two assertions below check.
        query.getPreferredProperties().add(SendRedAppCounter.Property.sabrePcc.name());
        SendRedAppCounter few = AssetsStorage.get().search(SendRedAppCounter.class, query).getData().get(0);
        assertEquals("ST01", few.getSabrePcc());
        assertNull(few.getRestMethod());

        RedAppExtrasAsset extras = new RedAppExtrasAsset();
        extras.setLicence("st-extras");
        extras.getExtras().add(RedAppExtra.QUALITY_CHECK_PREMIUM);
        AssetsStorage.get().save(extras);
        // find looks the asset up by the value of one property, and the list of enum values comes
        // back equal and in the same order.
        RedAppExtrasAsset found = AssetsStorage.get().find(RedAppExtrasAsset.class, RedAppExtrasAsset.Property.licence.name(), "st-extras");
        assertEquals(List.of(RedAppExtra.QUALITY_CHECK_PREMIUM), found.getExtras());

        AssetsStorage.get().delete(found);
        // After the delete, loading by the old uid returns null instead of throwing.
        assertNull(AssetsStorage.get().load(RedAppExtrasAsset.class, extras.getUid()));
    }

    @Test
    public void projectionGroupsAndSumsAsTheArchiveTaskAsks() {
        // Three rows: ST-A with counts 2 and 3, not failed, and ST-B with count 4, failed. None of
        // them sets exceptionName.
        saveCounter("ST-A", 2, false);
        saveCounter("ST-A", 3, false);
        saveCounter("ST-B", 4, true);
        ProjectionQuery pq = new ProjectionQuery();
        pq.getCriteria().getCriterions().add(SearchCriterion.or(
                SearchCriterion.eq(RedAppCounter.Property.appId.name(), "ST-A"),
                SearchCriterion.eq(RedAppCounter.Property.appId.name(), "ST-B")));
        // Comparing with null matches these counters, whose exceptionName was never set.
        pq.getCriteria().getCriterions().add(SearchCriterion.eq(RedAppCounter.Property.exceptionName.name(), null));
        pq.getProjections().add(Projection.group(RedAppCounter.Property.appId.name(), "_appId"));
        pq.getProjections().add(Projection.group(RedAppCounter.Property.failed.name(), "_failed"));
        // Grouping by appId and failed and summing count gives ST-A/false = 2 + 3 = 5 and
        // ST-B/true = 4; the ascending order on appId puts ST-A first.
        pq.getProjections().add(Projection.sum(RedAppCounter.Property.count.name(), "_count"));
        pq.getCriteria().getOrders().put(RedAppCounter.Property.appId.name(), SortOrder.ASC);
        List<Map<String, Object>> data = AssetsStorage.get().search(RedAppCounter.class, pq).getData();
        assertEquals(2, data.size());
        assertEquals("ST-A", data.get(0).get("_appId"));
        assertEquals(Boolean.FALSE, data.get(0).get("_failed"));
        assertEquals(5, (int) data.get(0).get("_count"));
        assertEquals(4, (int) data.get(1).get("_count"));

        SearchQuery count = new SearchQuery();
        // Counts rows with count >= 3 whose appId matches st-% ignoring case. ST-A with 3 and ST-B
        // with 4 qualify, while ST-A with 2 and the ST-UOW rows with 1 do not, so the total is 2.
        count.getCriteria().getCriterions().add(SearchCriterion.ge(RedAppCounter.Property.count.name(), 3));
        count.getCriteria().getCriterions().add(SearchCriterion.ilike(RedAppCounter.Property.appId.name(), "st-%"));
        count.setResultMode(ResultMode.COUNT_ONLY);
        assertEquals(2, AssetsStorage.get().search(RedAppCounter.class, count).getTotalCount());
    }

    @Test
    public void unitOfWorkIsCommittedOrCancelled() {
        LogicalSession committed = LogicalStorage.get().beginUnitOfWork();
        RedAppCounter kept = saveCounter("ST-UOW", 1, false);
        LogicalStorage.get().endUnitOfWork(committed, true);
        // Cancelling a unit of work that was already ended with commit leaves its save in place,
        // as the assertion on kept shows.
        LogicalStorage.get().cancelUnitOfWork(committed);

        LogicalSession cancelled = LogicalStorage.get().beginUnitOfWork();
        RedAppCounter dropped = saveCounter("ST-UOW", 1, false);
        AssetsStorage.get().delete(kept);
        // Cancelling rolls back both steps taken inside it: the new counter is gone, and the
        // deletion of kept is undone.
        LogicalStorage.get().cancelUnitOfWork(cancelled);

        assertNotNull(AssetsStorage.get().load(RedAppCounter.class, kept.getUid()));
        assertNull(AssetsStorage.get().load(RedAppCounter.class, dropped.getUid()));
    }

    @Test
    public void organizationIsFoundByCodeAndByIlike() {
        Organization org = new Organization();
        org.setCode("STORG1");
        EntityContainer<Organization> ctr = EntityContainer.create(org);
        EntityStorage.get().save(ctr, true);

        EntityContainer<Organization> byCode = EntityStorage.get().find(OrganizationIndex.class, OrganizationIndex.Property.code.name(), "STORG1");
        assertEquals(ctr.getUid(), byCode.getUid());
        assertEquals("STORG1", byCode.getEntity().getCode());

        SearchQuery query = new SearchQuery();
        // ilike compares without regard to case, so the lower-case storg1 finds the row stored as
        // STORG1.
        query.getCriteria().getCriterions().add(SearchCriterion.ilike(OrganizationIndex.Property.code.name(), "storg1"));
        List<OrganizationIndex> found = EntityStorage.get().search(OrganizationIndex.class, query).getData();
        assertEquals(1, found.size());
        // The index row's source resolves to the same container that was saved.
        assertEquals(ctr.getUid(), EntityStorage.get().resolve(found.get(0).getSource()).getUid());

        // a re-save rewrites the index row
        org.setCode("STORG2");
        EntityStorage.get().save(ctr, true);
        // Finding by the old code returns null, so no stale index row is left beside the new one.
        assertNull(EntityStorage.get().find(OrganizationIndex.class, OrganizationIndex.Property.code.name(), "STORG1"));
    }

    @Test
    public void momLicenceCardIsFoundByName() {
        MomLicenceCard card = new MomLicenceCard();
        card.setName("st-card");
        EntityContainer<MomLicenceCard> ctr = EntityContainer.create(card);
        EntityStorage.get().save(ctr, true);
        EntityContainer<MomLicenceCard> found = EntityStorage.get().find(MomLicenceCardIndex.class, MomLicenceCardIndex.Property.name.name(), "st-card");
        assertEquals(ctr.getUid(), found.getUid());
        // The licence key was never set, so it reads back as null.
        assertNull(found.getEntity().getLicenceKey());
    }

    @Test
    public void loginsByDigestPasswordAndSalt() {
        UserAccount account = new UserAccount();
        account.setLoginName("st-user");
        account.setActive(true);
        // setPassword takes a char array. The authorize calls below pass both its SHA-256 digest
        // and the plain characters.
        account.setPassword("secret".toCharArray());
        account.setSsoSalt("salt".toCharArray());
        account.setSsoSaltDigestLastUpdateDate(new Date());
        AssetsStorage.get().save(account);

        // Both forms log in the same user and make it the current user in UserData.
        LogicalStorage.get().authorize("st-user", DigestUtils.sha256("secret"));
        assertEquals("st-user", UserData.get().getCurrentUser());
        LogicalStorage.get().authorize("st-user", "secret".toCharArray());
        assertEquals("st-user", UserData.get().getCurrentUser());
        // A salt updated just now passes with a window of 60_000; the same salt with a window of 0
        // is refused below.
        LogicalStorage.get().authorizeBySsoSalt("st-user", "salt".toCharArray(), 60_000);

        // A wrong password throws Xeption, and after the refused calls no user is current.
        assertThrows(Xeption.class, () -> LogicalStorage.get().authorize("st-user", "wrong".toCharArray()));
        assertThrows(Xeption.class, () -> LogicalStorage.get().authorizeBySsoSalt("st-user", "salt".toCharArray(), 0));
        assertNull(UserData.get().getCurrentUser());
    }

    /**
     * Saves a RedAppCounter with only appId, count and failed set, and returns it with the uid the
     * save assigned.
     */
    private static RedAppCounter saveCounter(String appId, int count, boolean failed) {
        RedAppCounter counter = new RedAppCounter();
        counter.setAppId(appId);
        counter.setCount(count);
        counter.setFailed(failed);
        AssetsStorage.get().save(counter);
        return counter;
    }
}
