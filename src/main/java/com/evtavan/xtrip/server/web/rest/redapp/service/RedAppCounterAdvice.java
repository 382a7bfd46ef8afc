/*
 * Records a usage-counter item for a RedApp REST request that carries a Sabre service action code.
 * before builds the item and stores it under REST_REDAPP_COUNTER_ITEM. handleException marks that
 * item as failed when no response payload arrived. after queues the item for asynchronous saving.
 * When a list is present under the save-later key, the item is appended to it instead, and after
 * does not save it.
 */
package com.evtavan.xtrip.server.web.rest.redapp.service;

import com.evtavan.xtrip.common.model.booking.statistics.RedAppCounterItem;
import com.evtavan.xtrip.common.util.ExceptionUtil;
import com.evtavan.xtrip.server.ibus.components.BaseAdvice;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.ibus.rest.RestContext;
import com.evtavan.xtrip.server.model.licence2.AppConfiguration;
import com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jibx.ws.soap.SoapFaultException;

import static com.evtavan.xtrip.common.util.TextUtil.isBlank;
import static com.evtavan.xtrip.server.gds.sabre.core.IbusGdsSabreCoreContextKeys.SABRE_WS_RESPONSE_PAYLOAD;
import static com.evtavan.xtrip.server.gds.sabre.core.IbusGdsSabreCoreContextKeys.SABRE_WS_SERVICE_ACTION_CODE;
import static com.evtavan.xtrip.server.ibus.rest.IBusRestContextKeys.REST_CONTEXT;
import static com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys.REST_REDAPP_AGENT_SIGN;
import static com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys.REST_REDAPP_COUNTER_ITEM;
import static com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys.REST_REDAPP_COUNTER_ITEMS_TO_SAVE_LATER;
import static com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys.REST_REDAPP_LOGIN;
import static com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys.REST_REDAPP_PCC;

/**
 * сохранение данных о вызове точки из параметров {@link MessageContext} для RedApp
 * {@link RedAppCounterAdvice#before(MessageContext)} ничего не делает, если RedApp счетчик не используется:
 * {@link AppConfiguration#isRedAppCounterEnabled()} == false,
 * и вызывает неудачу, если не удалось собрать данные о соединении с REST
 */
public class RedAppCounterAdvice extends BaseAdvice {

    /**
     * вытаскивает данные для {@link RedAppCounterItem} из {@link MessageContext}
     * если не установлен ни {@link IBusRestRedAppContextKeys#REST_REDAPP_COUNTER_ITEMS_TO_SAVE_LATER},
     * ни {@link IBusRestRedAppContextKeys#REST_REDAPP_LOGIN}, ничего не делает
     * @param ctx {@link MessageContext}
     *
     * @throws Exception при исключительной ситуации
     */
    @Override
    public void before(MessageContext ctx) throws Exception {
        String redappLogin = ctx.getObject(REST_REDAPP_LOGIN);
        List<RedAppCounterItem> lateRequests = ctx.getObject(REST_REDAPP_COUNTER_ITEMS_TO_SAVE_LATER);
        if(isBlank(redappLogin) && lateRequests == null) {
            return;
        }

        // The switch is checked after the context check. When it is off, no item is stored, so
        // handleException and after find nothing and do nothing.
        if(!AppConfiguration.get().isRedAppCounterEnabled()){
            return;
        }

        // Once counting is on, the REST context and the service action code are both mandatory, so
        // a missing one fails the call here.
        RestContext context = ctx.getMandatoryObject(REST_CONTEXT);

        RedAppCounterItem redAppCounterItem = new RedAppCounterItem();
        // For example, a GET request with path info /pnr is recorded as "GET /pnr".
        redAppCounterItem.setRestMethod(context.getRequest().getMethod() + " " + context.getRequest().getPathInfo());
        // The login can be blank here when only the save-later list caused recording.
        redAppCounterItem.setRestLogin(redappLogin);
        redAppCounterItem.setSabrePcc(ctx.getObject(REST_REDAPP_PCC));
        redAppCounterItem.setSabreAgentSign(ctx.getObject(REST_REDAPP_AGENT_SIGN));
        redAppCounterItem.setSabreAction(ctx.getMandatoryObject(SABRE_WS_SERVICE_ACTION_CODE));
        redAppCounterItem.setSabreDate(new Date());

        // Items added to the caller's list are left for the list's owner to save.
        if(lateRequests != null){
            lateRequests.add(redAppCounterItem);
        }

        // Stored even when queued, so handleException can still flag this same object that the
        // list holds.
        ctx.putObject(REST_REDAPP_COUNTER_ITEM, redAppCounterItem);
    }

    /**
     * Both the JiBX and the JAX-WS SOAP fault types count as faults, and their subclasses match
     * through isAssignableFrom.
     */
    private static final List<Class<? extends Throwable>> FAULT_CLASSES = Arrays.asList(SoapFaultException.class,
            javax.xml.ws.soap.SOAPFaultException.class);

    @Override
    public boolean handleException(Throwable e, MessageContext ctx) throws Exception {
        RedAppCounterItem redAppCounterItem = ctx.getObject(REST_REDAPP_COUNTER_ITEM);
        if(redAppCounterItem != null) {
            Object resp = ctx.getObject(SABRE_WS_RESPONSE_PAYLOAD);
            // A payload in the context means Sabre did answer, so the item is not marked failed
            // even though an exception followed.
            boolean noResponse = (resp == null);
            if(noResponse) {
                redAppCounterItem.setFailed(true);
                // A SOAP fault sets only the fault flag and records no exception name.
                boolean isFault = FAULT_CLASSES.stream().anyMatch(f -> f.isAssignableFrom(e.getClass()));
                if(isFault) {
                    redAppCounterItem.setSoapFault(true);
                } else {
                    // Other errors record the class of the cause that ExceptionUtil.findCause
                    // returns, not the class of the outer exception.
                    redAppCounterItem.setExceptionName(ExceptionUtil.findCause(e).getClass().getName());
                }
            }
        }
        // Returns false in every case; the only effect is the marks made on the item.
        return false;
    }

    /**
     * если есть возможность, сохраняет данные о собранном обращении со счетчику
     * @param ctx {@link MessageContext}
     *
     * @throws Exception при исключительной ситуации
     */
    @Override
    public void after(MessageContext ctx) throws Exception {
        RedAppCounterItem redAppCounterItem = ctx.getObject(REST_REDAPP_COUNTER_ITEM);
        List<RedAppCounterItem> lateItems = ctx.getObject(REST_REDAPP_COUNTER_ITEMS_TO_SAVE_LATER);
        // Items already placed in a save-later list are not saved here, which leaves saving to the
        // list's owner.
        if (redAppCounterItem != null && lateItems == null) {
            RedAppRestHelper.asyncSaveData(redAppCounterItem);
        }
    }
}
