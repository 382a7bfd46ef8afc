/*
 * Converts between the per-request RedAppCounterItem and the stored SendRedAppCounter asset, and
 * saves counter items asynchronously. asyncSaveData passes saveData to the async executor.
 * saveData copies the fields into a new asset, stamps it with the current time and the item's uid,
 * and saves it. toRedAppCounterItem makes the reverse copy and restores the uid through the
 * constructor.
 */
package com.evtavan.xtrip.server.web.rest.redapp.service;

import com.evtavan.xtrip.common.async.AsyncCommand;
import com.evtavan.xtrip.common.async.AsyncCommandOption;
import com.evtavan.xtrip.common.async.AsyncExecutor;
import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.asset.AssetsStorage;
import com.evtavan.xtrip.common.model.booking.statistics.RedAppCounterItem;
import com.evtavan.xtrip.server.web.rest.redapp.assets.SendRedAppCounter;

import java.io.Serializable;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * методы для работы с данными о вызове REST RedApp метода с помощью {@link RedAppCounterItem} и {@link SendRedAppCounter}
 */
public class RedAppRestHelper {

    private static final Logger log = LoggerFactory.getLogger(RedAppRestHelper.class);

    /**
     * Асинхронно сохраняет данные о собранном обращении со счетчику
     * @param redAppCounterItem собранные данные о вызове RedApp REST метода
     */
    public static void asyncSaveData(RedAppCounterItem redAppCounterItem) {
        // The lambda is cast to an intersection with Serializable so that the command object is
        // serializable. It is submitted under the name "redapp-counter" with the LOCAL option.
        AsyncExecutor.get().execute("redapp-counter", (AsyncCommand & Serializable)  (() -> saveData(redAppCounterItem)), AsyncCommandOption.LOCAL);
    }

    /**
     * сохранение данных о собранном обращении со счетчику
     * @param redAppCounterItem собранные данные о вызове RedApp REST метода
     */
    private static void saveData(RedAppCounterItem redAppCounterItem) {
        try {
            SendRedAppCounter counter = new SendRedAppCounter();

            // modified is the time the asset is written, while sabreDate keeps the time the call
            // was recorded.
            counter.setModified(new Date());
            // The item's uid becomes the operation id, and toRedAppCounterItem passes it back into
            // the constructor, so the identity survives a round trip.
            counter.setOperationAppUid(redAppCounterItem.getUid());

            counter.setRestMethod(redAppCounterItem.getRestMethod());
            counter.setRestLogin(redAppCounterItem.getRestLogin());
            counter.setSabrePcc(redAppCounterItem.getSabrePcc());
            counter.setSabreAgentSign(redAppCounterItem.getSabreAgentSign());

            counter.setSabreAction(redAppCounterItem.getSabreAction());
            counter.setSabreDate(redAppCounterItem.getSabreDate());

            counter.setFailed(redAppCounterItem.isFailed());
            counter.setSoapFault(redAppCounterItem.isSoapFault());
            counter.setExceptionName(redAppCounterItem.getExceptionName());

            AssetsStorage.get().save(counter);
        } catch (Exception e) {
            log.error("failed save redApp data " + getRequestInfo(redAppCounterItem), e);
            throw Xeption.forDeveloper("save redApp counter data failed", e);
        }
    }

    /**
     * Copies the same fields back from a stored asset. modified has no counterpart on the item and
     * is dropped.
     */
    public static RedAppCounterItem toRedAppCounterItem(SendRedAppCounter counter) {
        RedAppCounterItem result = new RedAppCounterItem(counter.getOperationAppUid());
        result.setRestMethod(counter.getRestMethod());
        result.setRestLogin(counter.getRestLogin());
        result.setSabrePcc(counter.getSabrePcc());
        result.setSabreAgentSign(counter.getSabreAgentSign());

        result.setSabreAction(counter.getSabreAction());
        result.setSabreDate(counter.getSabreDate());

        result.setFailed(counter.isFailed());
        result.setSoapFault(counter.isSoapFault());
        result.setExceptionName(counter.getExceptionName());

        return result;
    }

    /**
     * Joins the main fields with commas for the log line. String.join writes null fields as the
     * text null, for example "GET /pnr,agent1,null,null,ACT,false".
     */
    private static String getRequestInfo(RedAppCounterItem redAppCounterItem) {
        return String.join(",", redAppCounterItem.getRestMethod(),
            redAppCounterItem.getRestLogin(),
            redAppCounterItem.getSabrePcc(),
            redAppCounterItem.getSabreAgentSign(),
            redAppCounterItem.getSabreAction(),
            String.valueOf(redAppCounterItem.isFailed())
        );
    }
}
