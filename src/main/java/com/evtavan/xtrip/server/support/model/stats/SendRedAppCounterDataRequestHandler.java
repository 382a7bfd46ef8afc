/*
 * Handles the synchronization operation that uploads RedApp counter items for a licence, storing
 * each item as a RedAppCounter asset. process first resolves the request's licence key to a
 * MomLicenceCard through its index. A blank or unknown key ends the call with a response that
 * flags the counter as disabled, and nothing is stored. Otherwise each item goes through saveItem,
 * which looks up the counter for that licence and item uid, skips it when nothing changed, and
 * otherwise overwrites and saves it.
 */
package com.evtavan.xtrip.server.support.model.stats;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.asset.AssetsStorage;
import com.evtavan.xtrip.common.model.booking.statistics.RedAppCounterItem;
import com.evtavan.xtrip.common.model.booking.statistics.SendRedAppCounterDataRequest;
import com.evtavan.xtrip.common.model.booking.statistics.SendRedAppCounterDataResponse;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.search.SearchCriterion;
import com.evtavan.xtrip.common.search.SearchQuery;
import com.evtavan.xtrip.common.support.model.licence2.MomLicenceCard;
import com.evtavan.xtrip.common.support.model.licence2.MomLicenceCardIndex;
import com.evtavan.xtrip.common.support.model.stats.RedAppCounter;
import com.evtavan.xtrip.common.util.MiscUtil;
import com.evtavan.xtrip.common.util.TextUtil;
import com.evtavan.xtrip.server.model.synchronization.SynchronizationHandler;
import com.evtavan.xtrip.server.model.synchronization.SynchronizationRequest;
import com.evtavan.xtrip.server.model.synchronization.SynchronizationResponse;

import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SendRedAppCounterDataRequestHandler
        implements SynchronizationHandler<SendRedAppCounterDataRequest, SendRedAppCounterDataResponse> {

    private final Log log = LogFactory.getLog(getClass());

    /**
     * The id is the simple name of the request class, so renaming SendRedAppCounterDataRequest
     * changes the value returned here.
     */
    @Override
    public String getOperationId() {
        return SendRedAppCounterDataRequest.class.getSimpleName();
    }

    @Override
    public SynchronizationResponse<SendRedAppCounterDataResponse> process(SynchronizationRequest<SendRedAppCounterDataRequest> request) {
        try {
            SynchronizationResponse<SendRedAppCounterDataResponse> result = new SynchronizationResponse<>();
            SendRedAppCounterDataResponse response = new SendRedAppCounterDataResponse();
            result.setData(response);
            String licenseKey = request.getData().getLicenseKey();
            // Both early returns give a normal response with redAppCounterIsDisabled set to true
            // rather than an error, and neither touches asset storage.
            if (TextUtil.isBlank(licenseKey)) {
                response.setRedAppCounterIsDisabled(true);
                return result;
            }
            // Looks the licence up by its key in MomLicenceCardIndex; a null container means no
            // licence matches the key.
            EntityContainer<MomLicenceCard> licenceCtr = EntityStorage.get().find(MomLicenceCardIndex.class,
                    MomLicenceCardIndex.Property.licenceKey.name(), request.getData().getLicenseKey());
            if (licenceCtr == null) {
                response.setRedAppCounterIsDisabled(true);
                return result;
            }
            SendRedAppCounterDataRequest requestData = request.getData();
            if (log.isDebugEnabled()) {
                log.debug(String.format("analyzing redapp counter with uid %s from %s", requestData.getUid(), requestData.getLicenseKey()));
            }
            // Items are saved one by one in list order; if saving one throws, the later items are
            // not processed and the error reaches the catch below.
            requestData.getItems().forEach(item -> saveItem(item, licenceCtr, request.getClientId()));
            return result;
        } catch (Throwable t) {
            log.error(String.format("unable to process sync request. clientid = %s; license = %s; redapp counter = %s",
                    request.getClientId(), request.getData().getLicenseKey(), request.getData().getUid()), t);
            throw t;
        }
    }

    /**
     * The licence uid and the item uid together identify a counter, and only the first match is
     * used if the search returns several. A new counter also records the client id as appId, which
     * is never set again for an existing counter.
     */
    private void saveItem(RedAppCounterItem item, EntityContainer<MomLicenceCard> licenceCtr, String clientId) {
        SearchQuery query = new SearchQuery();
        query.getCriteria().getCriterions().add(
                SearchCriterion.eq(RedAppCounter.Property.licenseUid.name(), licenceCtr.getUid()));
        query.getCriteria().getCriterions().add(
                SearchCriterion.eq(RedAppCounter.Property.operationAppUid.name(), item.getUid()));
        List<RedAppCounter> list = AssetsStorage.get().search(RedAppCounter.class, query).getData();
        RedAppCounter counter = null;
        if (list.isEmpty()) {
            counter = new RedAppCounter();
            counter.setLicenseUid(licenceCtr.getUid());
            counter.setAppId(clientId);
            counter.setOperationAppUid(item.getUid());
        } else {
            counter = list.get(0);
            // Every listed field must match for the item to be skipped: strings are compared
            // through isGuardedEquals, and the date and flags through MiscUtil.equals. appId,
            // modified and count are not compared. For example, an item equal to the stored
            // counter except for sabreAction falls through and overwrites it.
            if (isGuardedEquals(counter.getRestMethod(), item.getRestMethod())
                    && isGuardedEquals(counter.getRestLogin(), item.getRestLogin())
                    && isGuardedEquals(counter.getSabrePcc(), item.getSabrePcc())
                    && isGuardedEquals(counter.getSabreAgentSign(), item.getSabreAgentSign())
                    && isGuardedEquals(counter.getSabreAction(), item.getSabreAction())
                    && MiscUtil.equals(counter.getSabreDate(), item.getSabreDate())
                    && MiscUtil.equals(counter.isFailed(), item.isFailed())
                    && MiscUtil.equals(counter.isSoapFault(), item.isSoapFault())
                    && isGuardedEquals(counter.getExceptionName(), item.getExceptionName())) {
                return;
                //nothing to merge
            }
        }
        // Each write stamps modified with the current time and replaces every compared field,
        // storing strings in guarded form so the next comparison sees the same values.
        counter.setModified(new Date());
        counter.setRestMethod(MiscUtil.guarded(item.getRestMethod()));
        counter.setRestLogin(MiscUtil.guarded(item.getRestLogin()));
        counter.setSabrePcc(MiscUtil.guarded(item.getSabrePcc()));
        counter.setSabreAgentSign(MiscUtil.guarded(item.getSabreAgentSign()));
        counter.setSabreAction(MiscUtil.guarded(item.getSabreAction()));
        counter.setSabreDate(item.getSabreDate());
        counter.setFailed(item.isFailed());
        counter.setSoapFault(item.isSoapFault());
        counter.setExceptionName(MiscUtil.guarded(item.getExceptionName()));
        // count is set to 1 on every write, for new and existing counters alike, rather than
        // incremented.
        counter.setCount(1);
        AssetsStorage.get().save(counter);
    }

    /**
     * Applies MiscUtil.guarded to both sides before comparing, so two values count as equal
     * whenever guarded maps them to equal results.
     */
    private boolean isGuardedEquals(String value1, String value2) {
        return MiscUtil.equals(MiscUtil.guarded(value1), MiscUtil.guarded(value2));
    }
}
