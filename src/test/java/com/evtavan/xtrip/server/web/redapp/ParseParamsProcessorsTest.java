/*
 * Checks the RedApp checkFop and qualityCheck parameter parsers, the per-action rule categories
 * and the remark prefix helpers without a server. run stores a parameter object under the
 * REST_PARAMS key name in a fresh map, runs one processor on a MessageContext over it and returns
 * the context so its outputs can be read. assertRefused expects a Xeption with an exact message,
 * and fop and qc build parameter objects that hold only an action.
 */
package com.evtavan.xtrip.server.web.redapp;

import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.model.redapp.sws.RemarkType;
import com.evtavan.xtrip.common.model.rules.standard.formOfPayment.FOPFilteringCategories;
import com.evtavan.xtrip.common.model.rules.standard.qualityCheck.QualityCheckFilteringCategories;
import com.evtavan.xtrip.common.rules.RuleFilteringCategory;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.ibus.rest.IBusRestContextKeys;
import com.evtavan.xtrip.server.web.redapp.checkFop.RedAppCheckFopUtils;
import com.evtavan.xtrip.server.web.redapp.checkFop.service.ParseCheckFopParamsProcessor;
import com.evtavan.xtrip.server.web.redapp.qualityCheck.RedAppQualityCheckUtils;
import com.evtavan.xtrip.server.web.redapp.qualityCheck.service.ParseQualityCheckParamsProcessor;
import com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys;
import com.evtavan.xtrip.server.web.rest.redapp.RedAppUtils;
import com.evtavan.xtrip.server.web.rest.redapp.checkFop.service.model.CheckFopParameters;
import com.evtavan.xtrip.server.web.rest.redapp.qualityCheck.service.model.QualityCheckParameters;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.PaymentDetail;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappAction;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.TourCode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ParseParamsProcessorsTest {

    private static MessageContext run(BaseProcessor processor, Object params) throws Exception {
        Map<String, Object> data = new HashMap<>();
        // Stored under the enum constant's name.
        data.put(IBusRestContextKeys.REST_PARAMS.name(), params);
        MessageContext ctx = new MessageContext(data);
        processor.process(ctx);
        return ctx;
    }

    private static void assertRefused(BaseProcessor processor, Object params, String message) throws Exception {
        try {
            run(processor, params);
            // fail throws an AssertionError, which the Xeption catch does not take, so accepted
            // input fails the test.
            fail("accepted: " + message);
        } catch (Xeption e) {
            assertEquals(message, e.getMessage());
        }
    }

    private static CheckFopParameters fop(RedappAction action) {
        CheckFopParameters p = new CheckFopParameters();
        p.setAction(action);
        return p;
    }

    private static QualityCheckParameters qc(RedappAction action) {
        QualityCheckParameters p = new QualityCheckParameters();
        p.setAction(action);
        return p;
    }

    @Test
    public void checkFopRefusesUnknownActionAndEndOfPnrWithPaymentsOrPq() throws Exception {
        assertRefused(new ParseCheckFopParamsProcessor(), fop(RedappAction.VOID), "Unknown action: VOID");
        // One message covers both a PQ number and a payment detail at end of PNR.
        String endOfPnr = "FOP types and PQ numbers are not allowed for END_OF_PNR action";
        CheckFopParameters withPq = fop(RedappAction.END_OF_PNR);
        withPq.getPqNumber().add("1");
        assertRefused(new ParseCheckFopParamsProcessor(), withPq, endOfPnr);
        CheckFopParameters withPayment = fop(RedappAction.END_OF_PNR);
        withPayment.getPaymentDetails().add(new PaymentDetail());
        assertRefused(new ParseCheckFopParamsProcessor(), withPayment, endOfPnr);
    }

    @Test
    public void checkFopTicketingKeepsPaymentsAndPqNumbers() throws Exception {
        CheckFopParameters p = fop(RedappAction.TICKETING);
        p.getPqNumber().add("2");
        PaymentDetail card = new PaymentDetail();
        card.setValue("type", "CARD");
        PaymentDetail.Card c = new PaymentDetail.Card();
        c.setValue("code", "VI");
        c.setValue("number", "4111111111111111");
        c.setValue("automaticApprovalCode", true);
        card.setValue("card", c);
        p.getPaymentDetails().add(card);
        MessageContext ctx = run(new ParseCheckFopParamsProcessor(), p);
        // The PQ number "2" comes out as the integer 2.
        assertEquals(Arrays.asList(2), ctx.getObject(IBusRestRedAppContextKeys.REDAPP_PQ_NUMBERS));
        Set<com.evtavan.xtrip.common.model.redapp.sws.FOP> fops = ctx.getObject(IBusRestRedAppContextKeys.REDAPP_FOPS);
        // A detail of type "CARD" with card data is read as a CARD_VENDOR form of payment.
        assertEquals(com.evtavan.xtrip.common.model.redapp.sws.FOP.Type.CARD_VENDOR, fops.iterator().next().getType());
        // The processor leaves an empty message list for valid input.
        assertTrue(((List<?>) ctx.getObject(IBusRestRedAppContextKeys.REDAPP_MESSAGES)).isEmpty());
    }

    @Test
    public void qualityCheckRefusesTourCodeOutsideTicketingAndExchangeWithoutTicket() throws Exception {
        QualityCheckParameters tour = qc(RedappAction.END_OF_PNR);
        tour.setTourCode(new TourCode());
        // A tour code is refused at END_OF_PNR.
        assertRefused(new ParseQualityCheckParamsProcessor(), tour, "Tour code and PQ numbers are only allowed for TICKETING action");
        // EXCHANGE without a ticket number is refused; with one, the number is stored unchanged.
        assertRefused(new ParseQualityCheckParamsProcessor(), qc(RedappAction.EXCHANGE), "No ticket number for EXCHANGE action");
        QualityCheckParameters exchange = qc(RedappAction.EXCHANGE);
        exchange.setTicketNumber("5551234567890");
        MessageContext ctx = run(new ParseQualityCheckParamsProcessor(), exchange);
        assertEquals("5551234567890", ctx.getObject(IBusRestRedAppContextKeys.REDAPP_TICKET_NUMBER));
    }

    @Test
    public void categoriesPerAction() {
        assertEquals(set(FOPFilteringCategories.FOP_END_PNR_CATEGORY_WARNING, FOPFilteringCategories.FOP_END_PNR_CATEGORY_MANDATORY),
                RedAppCheckFopUtils.getCategories(RedappAction.END_OF_PNR));
        assertEquals(set(FOPFilteringCategories.FOP_TICKETING_CATEGORY_MANDATORY), RedAppCheckFopUtils.getCategories(RedappAction.TICKETING));
        // EXCHANGE has no FOP-check categories.
        assertTrue(RedAppCheckFopUtils.getCategories(RedappAction.EXCHANGE).isEmpty());
        assertEquals(set(QualityCheckFilteringCategories.QC_TICKETING_CATEGORY_WARNING, QualityCheckFilteringCategories.QC_TICKETING_CATEGORY_MANDATORY),
                RedAppQualityCheckUtils.getCategories(RedappAction.TICKETING));
        assertEquals(set(QualityCheckFilteringCategories.QC_VOID_CATEGORY_MANDATORY), RedAppQualityCheckUtils.getCategories(RedappAction.VOID));
        assertEquals(set(QualityCheckFilteringCategories.QC_EXCHANGE_CATEGORY_MANDATORY), RedAppQualityCheckUtils.getCategories(RedappAction.EXCHANGE));
    }

    @Test
    public void remarkPrefixesBothWays() {
        // Each remark type's prefix followed by "TEXT" must parse back to that type and "TEXT".
        for (RemarkType type : RemarkType.values()) {
            String remark = RedAppUtils.getPrefix(type) + "TEXT";
            assertEquals(type, RedAppUtils.getRemarkTypeTextPair(remark).getFirst());
            assertEquals("TEXT", RedAppUtils.getRemarkTypeTextPair(remark).getSecond());
        }
        // "H+X" is read as a General remark; its text is not checked.
        assertEquals(RemarkType.General, RedAppUtils.getRemarkTypeTextPair("H+X").getFirst());
    }

    private static Set<RuleFilteringCategory> set(RuleFilteringCategory... categories) {
        // Set.equals compares contents, so this HashSet can be compared with whatever set the
        // helpers return.
        return new HashSet<>(Arrays.asList(categories));
    }
}
