/*
 * Looks up the supplier contracts of the client organization held in the context and turns each
 * new-model contract into transfer data that lists its commission rules valid now. For each
 * contract, its rule containers are resolved and their commission rule settings collected, sorted
 * by target and name, and rendered to caption, conditions and newline-joined property and value
 * text. Contracts left with no rules are dropped, and the list is stored for the result processor.
 */
package com.evtavan.xtrip.server.web.redapp.contractCommissions.service;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.helpers.ProfileDao;
import com.evtavan.xtrip.common.model.helpers.ProfileHelper;
import com.evtavan.xtrip.common.model.profile.BaseRulesContainer;
import com.evtavan.xtrip.common.model.profile.Contract;
import com.evtavan.xtrip.common.model.profile.ContractIndex;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.rules.standard.Targets;
import com.evtavan.xtrip.common.rules.RuleSettings;
import com.evtavan.xtrip.common.rules.elements.RuleTarget;
import com.evtavan.xtrip.common.util.MiscUtil;
import com.evtavan.xtrip.common.util.TextUtil;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.web.redapp.contractCommissions.service.model.RestRedappContractData;
import com.evtavan.xtrip.server.web.redapp.contractCommissions.service.model.RestRedappContractRuleData;
import com.evtavan.xtrip.server.web.rest.redapp.IBusRestRedAppContextKeys;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class GetContractCommissionsProcessor extends BaseProcessor {

    @Override
    public void process(MessageContext ctx) {
        EntityContainer<Organization> client = ctx.getObject(IBusRestRedAppContextKeys.REDAPP_CLIENT_ORGANIZATION);
        // With no client, nothing is stored, so the result processor later finds no contract list.
        if (client == null) {
            return;
        }
        List<ContractIndex> contractIndexList = ProfileDao.getSupplierContracts(client);

        // Contracts returned as null because they have no rules are removed, so the stored list
        // never holds nulls but may be empty.
        List<RestRedappContractData> contractDataList = contractIndexList.stream()
                .filter(ContractIndex::isNewModel)
                .map(this::toRestContractData)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());


        ctx.putObject(IBusRestRedAppContextKeys.REDAPP_CONTRACT_DATA_LIST, contractDataList);
    }

    private RestRedappContractData toRestContractData(ContractIndex index) {
        // Taken once per contract, so every rule container of this contract is filtered against
        // the same instant.
        Date now = new Date();

        RestRedappContractData contractData = new RestRedappContractData();

        contractData.setCaption(index.getSource().getCaption());

        // The full contract entity is resolved from the index reference, while the caption above
        // comes from the reference alone.
        EntityContainer<Contract> contractCtr = EntityStorage.get().resolve(index.getSource());

        List<EntityContainer<? extends BaseRulesContainer>> ruleContainers = ProfileHelper.getRuleContainers(contractCtr, null);
        ruleContainers.stream()
                .flatMap(rc -> ProfileDao.getCommissionsRuleSettingsStream(rc, now))
                .sorted((rs1, rs2) -> {

                    if (getTargetPriority(rs1.getTarget()) > getTargetPriority(rs2.getTarget())) {
                        return 1;
                    }
                    if (getTargetPriority(rs1.getTarget()) < getTargetPriority(rs2.getTarget())) {
                        return -1;
                    }

                    return MiscUtil.compare(rs1.getTarget().getDisplayName().toUpperCase(),
                            rs2.getTarget().getDisplayName().toUpperCase());
                })
                .map(this::buildRuleData)

                .forEach(contractData.getRules()::add);

        // Returning null for a contract without current commission rules lets the caller's nonNull
        // filter drop it.
        if (!contractData.getRules().isEmpty()) {
            return contractData;
        }
        return null;
    }

    private RestRedappContractRuleData buildRuleData(RuleSettings ruleSettings) {
        RestRedappContractRuleData result = new RestRedappContractRuleData();
        result.setRuleTargetCaption(ruleSettings.getTarget().getDisplayName());
        result.setName(ruleSettings.getName());
        StringBuilder sb = new StringBuilder();
        // The restriction summary is written into the builder and becomes the conditions text.
        ruleSettings.buildRestrictionsInfo(sb, false);
        result.setConditions(sb.toString());


        List<String> commissionsProperties = new ArrayList<>();
        List<String> values = new ArrayList<>();
        // The DAO fills both lists, and each is then joined into one newline-separated text.
        ProfileDao.fillCommissionsRuleSettingsData(ruleSettings, commissionsProperties, values);

        result.setCommissionProperties(TextUtil.join("\n", commissionsProperties));

        result.setValues(TextUtil.join("\n", values));

        return result;
    }

    /**
     * Lower numbers sort first: product commission 0, hotel commission 1, any other target 2.
     * Targets are matched by identity against the Targets constants.
     */
    private int getTargetPriority(RuleTarget target) {
        if (target == Targets.PRODUCT_COMMISSION) {
            return 0;
        }
        if (target == Targets.HOTELS_COMMISSION) {
            return 1;
        }
        return 2;
    }
}
