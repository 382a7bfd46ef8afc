/*
 * Turns the OSI and remark sets that earlier route steps left in the context into one host command
 * string, which SabreCommandProcessor later reads from SABRE_COMMAND_REQUEST.
 */
package com.evtavan.xtrip.server.gds.sabre;

import com.evtavan.xtrip.common.model.profile.SabreProfileCommand2Osi;
import com.evtavan.xtrip.common.model.redapp.sws.Remark;
import com.evtavan.xtrip.server.gds.sabre.core.IbusGdsSabreCoreContextKeys;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.web.rest.redapp.RedAppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Builds the PNR update host command from OSIS ({@code 3OSI <carrier> <text>}) and REMARKS
 * ({@code 5<prefix><text>}), the entries joined by Sabre's end-item mark, into
 * SABRE_COMMAND_REQUEST.
 */
public class PnrUpdateCommandProcessor extends BaseProcessor {

    @Override
    public void process(MessageContext ctx) {
        // All OSI entries come before all remark entries; within each set the order is the set's
        // own iteration order.
        List<String> entries = new ArrayList<>();
        Set<SabreProfileCommand2Osi> osis = ctx.getObject(IBusGdsSabreContextKeys.OSIS);
        if (osis != null) {
            osis.forEach(o -> entries.add("3OSI " + o.getEntry1() + " " + o.getEntry2()));
        }
        Set<Remark> remarks = ctx.getObject(IBusGdsSabreContextKeys.REMARKS);
        if (remarks != null) {
            remarks.forEach(r -> entries.add("5" + RedAppUtils.getPrefix(r.getType()) + r.getText()));
        }
        // With neither set present the request is an empty string, which getMandatoryObject still
        // accepts since it only rejects null.
        ctx.putObject(IbusGdsSabreCoreContextKeys.SABRE_COMMAND_REQUEST, String.join("\u00a7", entries));
    }
}
