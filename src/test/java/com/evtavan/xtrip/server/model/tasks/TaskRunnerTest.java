/*
 * Runs the RedApp counter archive task against an in-memory H2 database: counter rows are saved
 * under a test licence, the task XML is written to a temp file, TaskRunner.run executes it while
 * System.out is captured, and the counter and archive rows for the licence are read back. The
 * archive test shows the rows dated before maxArchiveDate summed per day and app id into archive
 * rows and removed from the counters. A group whose archive row already exists is reported as an
 * error and left in the counters, and the run then ends with an overall error.
 */
package com.evtavan.xtrip.server.model.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evtavan.xtrip.common.model.BaseAsset;
import com.evtavan.xtrip.common.model.asset.AssetsStorage;
import com.evtavan.xtrip.common.search.SearchCriterion;
import com.evtavan.xtrip.common.search.SearchQuery;
import com.evtavan.xtrip.common.support.model.stats.RedAppCounter;
import com.evtavan.xtrip.common.support.model.stats.RedAppCounterArchive;
import com.evtavan.xtrip.common.util.DateUtils;
import com.evtavan.xtrip.server.db.storage.hibernate.HibernatePhysicalStorageRegistry;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Date;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The RedApp counter archive task run from its XML file by TaskRunner.
 */
public class TaskRunnerTest {

    private static final String LICENCE = "task-runner-test-licence";

    @BeforeClass
    public static void setUp() {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database while the JVM runs, so both tests see one
        // database.
        HibernatePhysicalStorageRegistry.init("jdbc:h2:mem:xtrip;DB_CLOSE_DELAY=-1");
    }

    @Test
    public void archivesTwoDaysOfTwoKeysAndReportsTheExistingArchiveRow() throws Exception {
        // Two years back is accepted, while checksMaxArchiveDate shows 11 months back refused.
        LocalDate max = LocalDate.now().minusYears(2);
        LocalDate day1 = max.minusDays(2);
        LocalDate day2 = max.minusDays(1);
        counter(day1, 10, "A", 1);
        counter(day1, 15, "A", 2);
        counter(day1, 11, "B", 5);
        counter(day2, 12, "A", 4);
        counter(day2, 13, "B", 1);
        counter(max, 9, "A", 1); // dated maxArchiveDate itself: stays
        // An archive row for day2 and app A with the same fields as the counters, which collides
        // with what the task would write for that group.
        RedAppCounterArchive existing = new RedAppCounterArchive();
        existing.setLicenseUid(LICENCE);
        existing.setAppId("A");
        existing.setRestMethod("checkFop");
        existing.setRestLogin("agent");
        existing.setSabrePcc("PCC1");
        existing.setSabreAgentSign("AS");
        existing.setSabreAction("SabreCommandLLSRQ");
        existing.setSabreDate(DateUtils.toJavaDate(day2));
        existing.setCount(7);
        AssetsStorage.get().save(existing);

        String out = run(max.toString(), "Операция завершилась с ошибками");

        // The reported key lists the shared fields and day2, followed by three further values.
        assertTrue(out, out.contains("[ERROR] Уже существует архивная запись для данных [A,checkFop,agent,PCC1,AS,SabreCommandLLSRQ,"
                + day2 + ",false,false,null]"));
        assertTrue(out, out.contains("finished with error: Операция завершилась с ошибками"));
        // Sums per group: day1 A is 1 + 2 = 3 and day1 B is 5; day2 A keeps the existing 7, and
        // day2 B is archived as 1.
        assertEquals("[" + day1 + " A 3, " + day1 + " B 5, " + day2 + " A 7, " + day2 + " B 1]",
                rows(RedAppCounterArchive.class).toString());
        // The colliding day2 A counter stays, and the row dated maxArchiveDate itself is not
        // archived.
        assertEquals("[" + day2 + " A 4, " + max + " A 1]", rows(RedAppCounter.class).toString());
    }

    @Test
    public void checksMaxArchiveDate() throws Exception {
        // An empty value is refused before anything is processed.
        run("", "maxArchiveDate is mandatory");
        run(LocalDate.now().minusMonths(11).toString(), "maxArchiveDate can't be more than a year ago");
        // Nothing is older than 1990-01-01, so the task prints its message and ends normally
        // whichever test ran first.
        String out = run("1990-01-01", null);
        assertTrue(out, out.contains("[MESSAGE] Все записи уже обработаны\nfinished"));
    }

    /**
     * Runs the task from its XML; returns what it printed, after checking that it failed with the
     * message (or, for null, ended normally).
     */
    private static String run(String maxArchiveDate, String error) throws Exception {
        Path xml = Files.createTempFile("task", ".xml");
        Files.writeString(xml, "<task class=\"com.evtavan.xtrip.server.support.model.tasks.standard.RedAppCounterArchiveUpdateTask\">"
                + "<maxArchiveDate>" + maxArchiveDate + "</maxArchiveDate></task>");
        PrintStream stdout = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush and UTF-8 let the captured Cyrillic output be compared as text.
        System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
        try {
            TaskRunner.run(xml);
            if (error != null) {
                // fail throws an AssertionError, which the catch below does not take, so an
                // expected error that never came fails the test.
                fail("no error " + error);
            }
        } catch (Exception e) {
            // With error null any exception fails here unless its message is null as well.
            assertEquals(error, e.getMessage());
        } finally {
            // Restored in finally so a failed run does not leave System.out redirected or the temp
            // file behind.
            System.setOut(stdout);
            Files.delete(xml);
        }
        String out = buf.toString(StandardCharsets.UTF_8);
        // Every run, failed or not, must begin its output with the task header.
        assertTrue(out, out.startsWith("task: RedApp counter data archive task\n"));
        return out;
    }

    private static void counter(LocalDate day, int hour, String appId, int count) {
        RedAppCounter counter = new RedAppCounter();
        counter.setLicenseUid(LICENCE);
        counter.setAppId(appId);
        // App id, day and hour joined together, so each of the test's rows gets a distinct value.
        counter.setOperationAppUid(appId + day + hour);
        counter.setRestMethod("checkFop");
        counter.setRestLogin("agent");
        counter.setSabrePcc("PCC1");
        counter.setSabreAgentSign("AS");
        counter.setSabreAction("SabreCommandLLSRQ");
        // Long multiplication gives the hour's offset, for example 10 hours is 36,000,000 ms after
        // the start of the day.
        counter.setSabreDate(new Date(DateUtils.toJavaDate(day).getTime() + hour * 3_600_000L));
        counter.setCount(count);
        AssetsStorage.get().save(counter);
    }

    /** "day appId count" of this test's rows, sorted. */
    private static TreeSet<String> rows(Class<? extends BaseAsset> type) {
        SearchQuery sq = new SearchQuery();
        // Filters on the test licence so rows left by other code are not counted.
        sq.getCriteria().getCriterions().add(SearchCriterion.eq("licenseUid", LICENCE));
        // The TreeSet sorts the rows, and ISO dates sort in date order; equal rows would collapse
        // into one.
        TreeSet<String> rows = new TreeSet<>();
        for (BaseAsset asset : AssetsStorage.get().search(type, sq).getData()) {
            if (asset instanceof RedAppCounter) {
                RedAppCounter c = (RedAppCounter) asset;
                rows.add(DateUtils.toLocalDate(c.getSabreDate()) + " " + c.getAppId() + " " + c.getCount());
            } else {
                RedAppCounterArchive a = (RedAppCounterArchive) asset;
                rows.add(DateUtils.toLocalDate(a.getSabreDate()) + " " + a.getAppId() + " " + a.getCount());
            }
        }
        return rows;
    }
}
