/*
 * Checks which requested OSIs actually appear in the itinerary and reports the outcome as one
 * update message. Each itinerary OSI is matched against the OSIS context set by airline code and
 * text. Matches are removed from that set and listed as 3OSI lines. OSIs still left in the set
 * afterwards are reported in a Warning; otherwise the matched lines go into an Info.
 */
package com.evtavan.xtrip.server.web.redapp.qualityCheck.service;

import com.evtavan.xtrip.common.l10n.model.L10nResourcesManager;
import com.evtavan.xtrip.common.model.profile.SabreProfileCommand2Osi;
import com.evtavan.xtrip.common.model.redapp.sws.Itinerary;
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

public class CheckSuccessOsiUpdate extends BaseProcessor {

    @SuppressWarnings("unchecked")
    @Override
    public void process(MessageContext ctx) throws Exception {

        Set<SabreProfileCommand2Osi> osis = ctx.getMandatoryObject(IBusGdsSabreContextKeys.OSIS);
        Itinerary itinerary = ctx.getMandatoryObject(IBusRestRedAppContextKeys.ITINERARY);
        List<RedappMessage> updateMessages = ctx.getMandatoryObject(IBusRestRedAppContextKeys.REDAPP_UPDATE_MESSAGES);
        List<RedappMessage> messages = ctx.getMandatoryObject(IBusRestRedAppContextKeys.REDAPP_MESSAGES);

        // Earlier entries in the messages list are discarded; the outcome goes only to the update
        // messages list.
        messages.clear();

        StringBuilder sb = new StringBuilder();

        itinerary.getOsis().forEach(o -> {

            // The itinerary side is rebuilt as the code, a space and the free text, or the free
            // text alone when the code is null; for example, code CTCE and text X compare equal to
            // entry2 CTCE X. findFirst takes at most one requested OSI per itinerary OSI.
            SabreProfileCommand2Osi osi = osis.stream().filter(os ->
                    TextUtil.isSame(os.getEntry1(), o.getAirlineCode(), true, true) &&
                            TextUtil.isSame(os.getEntry2(), (o.getCode() == null ? "" : o.getCode() + " ") + o.getFreeText(), true, true)).findFirst().orElse(null);
            if (osi != null) {
                // Removing the match changes the context set itself, so afterwards it holds only
                // the OSIs that were not found.
                osis.remove(osi);
                if (sb.length() != 0) {
                    sb.append("\n");
                }
                sb.append("3OSI ").append(o.getFullText());
            }
        });

        // The Warning lists each unmatched OSI as entry1 and entry2 on its own line; the matched
        // lines are left out in that case.
        if (!osis.isEmpty()) {
            updateMessages.add(RedAppUtils.buildMessage(
                    RedappMessageType.Warning,
                    osis.stream().map(o -> o.getEntry1() + " " + o.getEntry2()).collect(Collectors.joining("\n")),
                    L10nResourcesManager.getStr("QUALITY_CHECK_ADD_OSI_FAILED"),
                    null,
                    Collections.singleton(RedappButton.CONTINUE)
            ));
        } else {
            updateMessages.add(RedAppUtils.buildMessage(
                    RedappMessageType.Info,
                    sb.toString(),
                    L10nResourcesManager.getStr("QUALITY_CHECK_ADD_OSI"),
                    null,
                    Collections.singleton(RedappButton.CONTINUE)
            ));

        }
    }

}
