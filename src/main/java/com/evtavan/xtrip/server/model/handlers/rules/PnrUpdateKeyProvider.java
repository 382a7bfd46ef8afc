package com.evtavan.xtrip.server.model.handlers.rules;

import com.evtavan.xtrip.common.util.BooleanUtil;
import com.evtavan.xtrip.server.gds.sabre.IBusGdsSabreContextKeys;
import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys;

/**
 * Routes on what the quality check queued for the PNR: "osis", "remarks" or "osis+remarks" when
 * REDAPP_UPDATE_PNR is set, otherwise "false".
 */
public class PnrUpdateKeyProvider extends BaseRoutingKeyProvider {

    @Override
    public String getRoutingKey(MessageContext ctx) {
        // A missing REDAPP_UPDATE_PNR counts as false.
        if (!BooleanUtil.nullAsFalse(ctx.getObject(IBusRestRedAppContextKeys.REDAPP_UPDATE_PNR))) {
            return "false";
        }
        boolean osis = ctx.hasObject(IBusGdsSabreContextKeys.OSIS);
        boolean remarks = ctx.hasObject(IBusGdsSabreContextKeys.REMARKS);
        // With the flag set but neither OSIS nor REMARKS present, the key is still "remarks".
        return osis && remarks ? "osis+remarks" : osis ? "osis" : "remarks";
    }
}
