/*
 * Moves counter rows older than a configured cutoff date into daily archive records, working
 * through one calendar day at a time. The configuration arrives through configure or fromXML and
 * must be set before doJob runs. doJob checks the cutoff, finds the earliest matching row and the
 * row count, then hands each day to process. process groups that day's rows on ten properties and
 * sums their count values. For each group it writes one archive record and deletes the rows behind
 * it in a single unit of work, or leaves the group in place and records an error; the three
 * counter fields gather these outcomes and decide how the task ends.
 */
package com.evtavan.xtrip.server.support.model.tasks.standard;

import com.evtavan.xtrip.common.l10n.model.L10nMessage;
import com.evtavan.xtrip.common.l10n.model.L10nResourcesManager;
import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.asset.AssetsStorage;
import com.evtavan.xtrip.common.model.standard.helpers.MessagesHelper;
import com.evtavan.xtrip.common.model.system.MessageType;
import com.evtavan.xtrip.common.search.Projection;
import com.evtavan.xtrip.common.search.ProjectionQuery;
import com.evtavan.xtrip.common.search.ResultMode;
import com.evtavan.xtrip.common.search.SearchCriterion;
import com.evtavan.xtrip.common.search.SearchQuery;
import com.evtavan.xtrip.common.search.SortOrder;
import com.evtavan.xtrip.common.support.model.RedAppCounterArchiveUpdateTaskConfiguration;
import com.evtavan.xtrip.common.support.model.stats.RedAppCounter;
import com.evtavan.xtrip.common.support.model.stats.RedAppCounterArchive;
import com.evtavan.xtrip.common.util.DateUtils;
import com.evtavan.xtrip.common.util.MiscUtil;
import com.evtavan.xtrip.server.db.storage.LogicalStorage;
import com.evtavan.xtrip.server.db.storage.common.LogicalSession;
import com.evtavan.xtrip.server.model.tasks.LongRunningTask;
import com.evtavan.xtrip.server.model.tasks.standard.BaseLongRunningTask;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.time.FastDateFormat;
import org.w3c.dom.Element;

public class RedAppCounterArchiveUpdateTask extends BaseLongRunningTask<RedAppCounterArchiveUpdateTaskConfiguration> {

	/**
	 * Set by configure or fromXML. doJob, getMinDate and getTotalCount read maxArchiveDate from
	 * it, so one of those two must run before the job starts.
	 */
	RedAppCounterArchiveUpdateTaskConfiguration configuration;

	/**
	 * Sum of the count values of groups that were archived and whose rows were deleted. Like the
	 * next two fields, it accumulates over every day of a run and doJob does not reset it.
	 */
	private int success = 0;
	/**
	 * Number of failed groups: one per group, not a sum of counts.
	 */
	private int errors = 0;
	/**
	 * Sum of the count values left in the source rows because their group failed for any reason.
	 */
	private int notArchived = 0;

	@Override
	public void configure(RedAppCounterArchiveUpdateTaskConfiguration configuration) {
		this.configuration = configuration;
	}

	@Override
	public void toXML(Element elm) throws Exception {
		configuration.toXML(elm);
	}

	@Override
	public void fromXML(Element elm) throws Exception {
		// Replaces any configuration passed to configure, so the task runs with whatever the XML
		// element holds.
		this.configuration = new RedAppCounterArchiveUpdateTaskConfiguration();
		this.configuration.fromXML(elm);
	}

	@Override
	public L10nMessage getDescription() {
		return L10nResourcesManager.createL10nMessage("RedApp counter data archive task");
	}

	@Override
	protected void doJob(LongRunningTask.EventsCallback callback) {
		LocalDate maxArchiveDate = configuration.getMaxArchiveDate();
		if (maxArchiveDate == null) {
			log.error("maxArchiveDate is mandatory");
			throw Xeption.forEndUser("maxArchiveDate is mandatory");
		}
		// Requires the cutoff to be at least a year before today. For example, a cutoff eleven
		// months ago plus one year lands a month ahead, which is after today, so the task is
		// rejected.
		if (maxArchiveDate.plusYears(1).isAfter(LocalDate.now())) {
			log.error("maxArchiveDate can't be more than a year ago");
			throw Xeption.forEndUser("maxArchiveDate can't be more than a year ago");
		}
		// Also serves as an emptiness check: with no rows before the cutoff the task ends
		// normally, without an error.
		Date minDate = getMinDate();
		if (minDate == null) {//Все данные уже обработаны
			log.error("all records have already been processed");
			callback.addEvent(null, MessagesHelper.createMessage(MessageType.MESSAGE, "Все записи уже обработаны"));
			callback.taskFinished();
			return;
		}
		// Counts source rows, not the sum of their count fields. It is both the denominator for
		// progress and the figure reported as processed.
		int totalCount = getTotalCount();
		callback.addEvent(null, MessagesHelper.createMessage(MessageType.MESSAGE, "Найдено {0} записей для обработки", totalCount));
		int counter = 0;
		// Holds the last whole percent sent, so updateProgress is called only when that percent
		// changes.
		byte progress = 0;
		// Walks one calendar day at a time up to the day before maxArchiveDate, the same rows that
		// getMinDate and getTotalCount take. Each day is grouped and archived on its own.
		for (LocalDate curDate = DateUtils.toLocalDate(minDate); curDate.isBefore(maxArchiveDate); curDate = curDate.plusDays(1)) {
			if (isToBeStopped()) {
				log.debug("task is interrupted");
				break;
			}
			counter += process(curDate, callback);
			// The running total from process over totalCount, truncated. For example, 37 of 200
			// gives 18.5, which is cast to 18.
			byte p = (byte) (counter / (float) totalCount * 100);
			if (p != progress) {
				progress = p;
				callback.updateProgress(progress);
			}
		}

		// Totals are reported after an interruption as well; the task then still ends as finished
		// unless some group failed.
		log.info("processed: " + totalCount);
		log.info("success: " + success);
		log.info("errors: " + errors);
		log.info("notArchived: " + notArchived);


		callback.addEvent(null, MessagesHelper.createMessage(MessageType.MESSAGE, "Обработано: {0}", totalCount));
		callback.addEvent(null, MessagesHelper.createMessage(MessageType.MESSAGE, "Успешно: {0}", success));
		callback.addEvent(null, MessagesHelper.createMessage(MessageType.MESSAGE, "Ошибок: {0}", errors));
		callback.addEvent(null, MessagesHelper.createMessage(MessageType.MESSAGE, "Не было заархивировано: {0}", notArchived));
		// A single failed group marks the whole run as failed, even when other groups were
		// archived.
		if (errors > 0) {
			callback.taskFinishedWithError(Xeption.forEndUser("Операция завершилась с ошибками"));
		} else {
			callback.taskFinished();
		}
	}

	/**
	 * Sorts the rows before the cutoff ascending by sabreDate, takes one, and returns its date, or
	 * null when there are none.
	 */
	private Date getMinDate() {
		SearchQuery sq = new SearchQuery();
		sq.getCriteria().getCriterions().add(SearchCriterion.lt(RedAppCounter.Property.sabreDate.name(), DateUtils.toJavaDate(configuration.getMaxArchiveDate())));
		sq.getPreferredProperties().add(RedAppCounter.Property.sabreDate.name());
		sq.getCriteria().getOrders().put(RedAppCounter.Property.sabreDate.name(), SortOrder.ASC);
		sq.setLimit(1);
		List<RedAppCounter> data = AssetsStorage.get().search(RedAppCounter.class, sq).getData();
		return data.isEmpty() ? null : data.get(0).getSabreDate();
	}

	private int getTotalCount() {
		SearchQuery sq = new SearchQuery();
		sq.getCriteria().getCriterions().add(SearchCriterion.lt(RedAppCounter.Property.sabreDate.name(), DateUtils.toJavaDate(configuration.getMaxArchiveDate())));
		sq.setResultMode(ResultMode.COUNT_ONLY);
		return AssetsStorage.get().search(RedAppCounter.class, sq).getTotalCount();
	}

	/**
	 * Covers curDate from its start, inclusive, to the start of the next day, exclusive. It
	 * returns the sum of count over every group it looked at, archived or not, so the caller's
	 * progress also moves past failed groups. A stop request breaks off between groups and returns
	 * the partial sum.
	 */
	private int process(LocalDate curDate, LongRunningTask.EventsCallback callback) {
		ProjectionQuery pq = new ProjectionQuery();
		pq.getCriteria().getCriterions().add(SearchCriterion.ge(RedAppCounter.Property.sabreDate.name(), DateUtils.toJavaDate(curDate)));
		pq.getCriteria().getCriterions().add(SearchCriterion.lt(RedAppCounter.Property.sabreDate.name(), DateUtils.toJavaDate(curDate.plusDays(1))));
		addGroupBy(pq, RedAppCounter.Property.licenseUid);
		addGroupBy(pq, RedAppCounter.Property.appId);
		addGroupBy(pq, RedAppCounter.Property.restMethod);
		addGroupBy(pq, RedAppCounter.Property.restLogin);
		addGroupBy(pq, RedAppCounter.Property.sabrePcc);
		addGroupBy(pq, RedAppCounter.Property.sabreAgentSign);
		addGroupBy(pq, RedAppCounter.Property.sabreAction);
		addGroupBy(pq, RedAppCounter.Property.failed);
		addGroupBy(pq, RedAppCounter.Property.soapFault);
		addGroupBy(pq, RedAppCounter.Property.exceptionName);
		// Each result map is keyed by the underscored names, with the summed count under the
		// _count alias.
		pq.getProjections().add(Projection.sum(RedAppCounter.Property.count.name(), getGroupedName(RedAppCounter.Property.count)));
		List<Map<String, Object>> data = AssetsStorage.get().search(RedAppCounter.class, pq).getData();
		if (data.isEmpty()) return 0;
		int result = 0;
		for (Map<String, Object> entry : data) {
			if (isToBeStopped()) {
				log.debug("task is interrupted");
				break;
			}
			// The archive takes curDate itself as its date, so all rows of one day collapse into
			// one record per group.
			RedAppCounterArchive archive = new RedAppCounterArchive();
			archive.setLicenseUid((String) entry.get(getGroupedName(RedAppCounter.Property.licenseUid)));
			archive.setAppId((String) entry.get(getGroupedName(RedAppCounter.Property.appId)));
			archive.setRestMethod((String) entry.get(getGroupedName(RedAppCounter.Property.restMethod)));
			archive.setRestLogin((String) entry.get(getGroupedName(RedAppCounter.Property.restLogin)));
			archive.setSabrePcc((String) entry.get(getGroupedName(RedAppCounter.Property.sabrePcc)));
			archive.setSabreAgentSign((String) entry.get(getGroupedName(RedAppCounter.Property.sabreAgentSign)));
			archive.setSabreAction((String) entry.get(getGroupedName(RedAppCounter.Property.sabreAction)));
			archive.setSabreDate(DateUtils.toJavaDate(curDate));
			archive.setFailed((Boolean) entry.get(getGroupedName(RedAppCounter.Property.failed)));
			archive.setSoapFault((Boolean) entry.get(getGroupedName(RedAppCounter.Property.soapFault)));
			archive.setExceptionName((String) entry.get(getGroupedName(RedAppCounter.Property.exceptionName)));
			// The cast needs the summed projection value to come back as an Integer.
			int count = (int) entry.get(getGroupedName(RedAppCounter.Property.count));
			archive.setCount(count);
			// An existing archive for the same key and day means this group is not written again,
			// and its source rows stay in place.
			RedAppCounterArchive existingArchive = lookupExistingArchive(archive);
			if (existingArchive != null) {
				callback.addEvent(null, MessagesHelper.createMessage(MessageType.ERROR, "Уже существует архивная запись для данных [{0}]", getInfo(archive)));
				errors++;
				notArchived += count;
				result += count;
				continue;
			}
			// Re-reads the group's rows and sums their counts. A mismatch with the grouped sum,
			// for example 12 against 15, leaves the group untouched and counted as an error.
			List<RedAppCounter> toDelete = findToDelete(archive, curDate);
			Integer toDeleteCount = toDelete.stream().map(RedAppCounter::getCount).reduce(0, Integer::sum);
			if (!MiscUtil.equals(count, toDeleteCount)) {
				callback.addEvent(null, MessagesHelper.createMessage(MessageType.ERROR, "Разошлось значение счетчика для [{0}]: {1} != {2}", getInfo(archive), count, toDeleteCount));
				errors++;
				notArchived += count;
				result += count;
				continue;
			}
			// Saving the archive and deleting its source rows share one unit of work, ended with
			// true on success. cancelUnitOfWork in the finally block runs on both paths.
			LogicalSession logicalSession = LogicalStorage.get().beginUnitOfWork();
			try {
				AssetsStorage.get().save(archive);
				toDelete.forEach(AssetsStorage.get()::delete);
				LogicalStorage.get().endUnitOfWork(logicalSession, true);
				success += count;
			} catch (Exception ex) {
				callback.addEvent(null, MessagesHelper.createMessage(MessageType.ERROR, "Ошибка при создании архива [{0}]", ex, getInfo(archive)));
				errors++;
				notArchived += count;
			} finally {
				LogicalStorage.get().cancelUnitOfWork(logicalSession);
			}
			// Reached after success or after a caught exception, so failed saves still count
			// toward progress; the earlier skips add their count themselves before continue.
			result += count;
		}
		return result;
	}

	private void addGroupBy(ProjectionQuery pq, RedAppCounter.Property property) {
		// Groups by the property under its underscored alias; for example, sabrePcc becomes
		// _sabrePcc.
		pq.getProjections().add(Projection.group(property.name(), getGroupedName(property)));
	}

	/**
	 * Supplies the alias for both the projection and the result lookup; both sides must use this
	 * method or the map keys will not match.
	 */
	private String getGroupedName(RedAppCounter.Property property) {
		return "_" + property.name();
	}

	/**
	 * Matches all ten grouping fields plus the archive day. Limit 1 is enough, because any match
	 * causes the group to be skipped.
	 */
	private RedAppCounterArchive lookupExistingArchive(RedAppCounterArchive archive) {
		SearchQuery sq = new SearchQuery();
		sq.getCriteria().getCriterions().add(SearchCriterion.eq(RedAppCounterArchive.Property.licenseUid.name(), archive.getLicenseUid()));
		sq.getCriteria().getCriterions().add(SearchCriterion.eq(RedAppCounterArchive.Property.appId.name(), archive.getAppId()));
		sq.getCriteria().getCriterions().add(SearchCriterion.eq(RedAppCounterArchive.Property.restMethod.name(), archive.getRestMethod()));
		sq.getCriteria().getCriterions().add(SearchCriterion.eq(RedAppCounterArchive.Property.restLogin.name(), archive.getRestLogin()));
		sq.getCriteria().getCriterions().add(SearchCriterion.eq(RedAppCounterArchive.Property.sabrePcc.name(), archive.getSabrePcc()));
		sq.getCriteria().getCriterions().add(SearchCriterion.eq(RedAppCounterArchive.Property.sabreAgentSign.name(), archive.getSabreAgentSign()));
		sq.getCriteria().getCriterions().add(SearchCriterion.eq(RedAppCounterArchive.Property.sabreAction.name(), archive.getSabreAction()));
		sq.getCriteria().getCriterions().add(SearchCriterion.eq(RedAppCounterArchive.Property.sabreDate.name(), archive.getSabreDate()));
		sq.getCriteria().getCriterions().add(SearchCriterion.eq(RedAppCounterArchive.Property.failed.name(), archive.isFailed()));
		sq.getCriteria().getCriterions().add(SearchCriterion.eq(RedAppCounterArchive.Property.soapFault.name(), archive.isSoapFault()));
		sq.getCriteria().getCriterions().add(SearchCriterion.eq(RedAppCounterArchive.Property.exceptionName.name(), archive.getExceptionName()));
		sq.setLimit(1);
		List<RedAppCounterArchive> data = AssetsStorage.get().search(RedAppCounterArchive.class, sq).getData();
		return data.isEmpty() ? null : data.get(0);
	}

	/**
	 * Uses the same day range and grouping values as process, so it returns the rows that make up
	 * the group at this moment. Only operationAppUid and count are requested as preferred
	 * properties.
	 */
	private List<RedAppCounter> findToDelete(RedAppCounterArchive archive, LocalDate curDate) {
		SearchQuery sq = new SearchQuery();
		sq.getCriteria().getCriterions().add(SearchCriterion.ge(RedAppCounter.Property.sabreDate.name(), DateUtils.toJavaDate(curDate)));
		sq.getCriteria().getCriterions().add(SearchCriterion.lt(RedAppCounter.Property.sabreDate.name(), DateUtils.toJavaDate(curDate.plusDays(1))));
		sq.getCriteria().getCriterions().add(SearchCriterion.eq(RedAppCounter.Property.licenseUid.name(), archive.getLicenseUid()));
		sq.getCriteria().getCriterions().add(SearchCriterion.eq(RedAppCounter.Property.appId.name(), archive.getAppId()));
		sq.getCriteria().getCriterions().add(SearchCriterion.eq(RedAppCounter.Property.restMethod.name(), archive.getRestMethod()));
		sq.getCriteria().getCriterions().add(SearchCriterion.eq(RedAppCounter.Property.restLogin.name(), archive.getRestLogin()));
		sq.getCriteria().getCriterions().add(SearchCriterion.eq(RedAppCounter.Property.sabrePcc.name(), archive.getSabrePcc()));
		sq.getCriteria().getCriterions().add(SearchCriterion.eq(RedAppCounter.Property.sabreAgentSign.name(), archive.getSabreAgentSign()));
		sq.getCriteria().getCriterions().add(SearchCriterion.eq(RedAppCounter.Property.sabreAction.name(), archive.getSabreAction()));
		sq.getCriteria().getCriterions().add(SearchCriterion.eq(RedAppCounter.Property.failed.name(), archive.isFailed()));
		sq.getCriteria().getCriterions().add(SearchCriterion.eq(RedAppCounter.Property.soapFault.name(), archive.isSoapFault()));
		sq.getCriteria().getCriterions().add(SearchCriterion.eq(RedAppCounter.Property.exceptionName.name(), archive.getExceptionName()));
		sq.getPreferredProperties().add(RedAppCounter.Property.operationAppUid.name());
		sq.getPreferredProperties().add(RedAppCounter.Property.count.name());
		return AssetsStorage.get().search(RedAppCounter.class, sq).getData();
	}

	/**
	 * Pattern for the archive date shown in error messages.
	 */
	private static final FastDateFormat DF = FastDateFormat.getInstance("yyyy-MM-dd");

	/**
	 * Builds the comma-joined text used in error events. licenseUid is not part of it, and
	 * String.join writes any null element as the text null.
	 */
	private String getInfo(RedAppCounterArchive archive) {
		return String.join(
				",",
				archive.getAppId(),
				archive.getRestMethod(),
				archive.getRestLogin(),
				archive.getSabrePcc(),
				archive.getSabreAgentSign(),
				archive.getSabreAction(),
				DF.format(archive.getSabreDate()),
				String.valueOf(archive.isFailed()),
				String.valueOf(archive.isSoapFault()),
				archive.getExceptionName()
		);
	}


}
