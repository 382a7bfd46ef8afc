/*
 * Builds the REST response by copying every message collected under the shared message key into a
 * new result and adding the contract data list when present. The result is then stored under the
 * REST result key, so this has to run after the processors that fill those keys.
 */
package com.evtavan.xtrip.server.web.redapp.contractCommissions.service;

import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.ibus.rest.IBusRestContextKeys;
import com.evtavan.xtrip.server.web.redapp.contractCommissions.service.model.ContractCommissionsResult;
import com.evtavan.xtrip.server.web.redapp.contractCommissions.service.model.RestRedappContractData;
import com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys;
import com.evtavan.xtrip.server.web.rest.redapp.service.model.RedappMessage;

import java.util.List;

public class CreateContractCommissionsResultProcessor extends BaseProcessor {

    @Override
    public void process(MessageContext ctx) {
        ContractCommissionsResult result = new ContractCommissionsResult();
        List<RedappMessage> messages = ctx.getMandatoryObject(IBusRestRedAppContextKeys.REDAPP_MESSAGES);

        result.getMessages().addAll(messages);

        final List<RestRedappContractData> contractDataList = ctx.getObject(IBusRestRedAppContextKeys.REDAPP_CONTRACT_DATA_LIST);
        // The list is absent when the commission lookup returned early for lack of a client
        // organization, and the result then holds messages only.
        if (contractDataList != null) {
            result.getContractData().addAll(contractDataList);
        }
        ctx.putObject(IBusRestContextKeys.REST_RESULT, result);
    }
}
