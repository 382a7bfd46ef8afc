/*
 * Checks which requested remarks actually appear in the itinerary and reports the outcome as one
 * update message. Each itinerary remark is matched against the REMARKS context set by type and
 * text. Matches are removed from that set and collected as lines. Remarks left over produce a
 * Warning that lists their texts; otherwise an Info lists the matched lines.
 */
package com.evtavan.xtrip.server.web.redapp.qualityCheck.service;

import com.evtavan.xtrip.common.l10n.model.L10nResourcesManager;
import com.evtavan.xtrip.common.model.redapp.sws.Itinerary;
import com.evtavan.xtrip.common.model.redapp.sws.Remark;
import com.evtavan.xtrip.common.util.TextUtil;
import com.evtavan.xtrip.server.gds.sabre.IBusGdsSabreContextKeys;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys;
import com.evtavan.xtrip.server.web.rest.redapp.RedAppUtils;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappButton;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappMessage;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappMessageType;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class CheckSuccessRemarksUpdate extends BaseProcessor {


    @SuppressWarnings("unchecked")
    @Override
    public void process(MessageContext ctx) throws Exception {

        Set<Remark> remarks = ctx.getMandatoryObject(IBusGdsSabreContextKeys.REMARKS);
        Itinerary itinerary = ctx.getMandatoryObject(IBusRestRedAppContextKeys.ITINERARY);
        List<RedappMessage> updateMessages = ctx.getMandatoryObject(IBusRestRedAppContextKeys.REDAPP_UPDATE_MESSAGES);
        List<RedappMessage> messages = ctx.getMandatoryObject(IBusRestRedAppContextKeys.REDAPP_MESSAGES);

        // Earlier entries in the messages list are discarded; the outcome goes only to the update
        // messages list.
        messages.clear();

        StringBuilder sb = new StringBuilder();

        itinerary.getRemarks().forEach(r -> {

            // Types are compared with == and texts with TextUtil.isSame. findFirst takes at most
            // one requested remark per itinerary remark.
            Remark remark = remarks.stream().filter(rm ->
                    r.getType() == rm.getType() &&
                            TextUtil.isSame(r.getText(), rm.getText(), true)).findFirst().orElse(null);
            if (remark != null) {
                // Removing the match changes the context set itself, so afterwards it holds only
                // the remarks that were not found.
                remarks.remove(remark);
                if (sb.length() != 0) {
                    sb.append("\n");
                }
                // Each line is "5", then the prefix RedAppUtils returns for the remark type, then
                // the remark text.
                sb.append("5").append(RedAppUtils.getPrefix(r.getType())).append(r.getText());
            }
        });

        // Unmatched remarks are listed by text alone, one per line, without a type prefix; the
        // matched lines are left out in that case.
        if (!remarks.isEmpty()) {
            updateMessages.add(RedAppUtils.buildMessage(
                    RedappMessageType.Warning,
                    remarks.stream().map(Remark::getText).collect(Collectors.joining("\n")),
                    L10nResourcesManager.getStr("QUALITY_CHECK_ADD_REMARKS_FAILED"),
                    null,
                    Collections.singleton(RedappButton.CONTINUE)
            ));
        } else {
            updateMessages.add(RedAppUtils.buildMessage(
                    RedappMessageType.Info,
                    sb.toString(),
                    L10nResourcesManager.getStr("QUALITY_CHECK_ADD_REMARKS"),
                    null,
                    Collections.singleton(RedappButton.CONTINUE)
            ));
        }
    }

}
