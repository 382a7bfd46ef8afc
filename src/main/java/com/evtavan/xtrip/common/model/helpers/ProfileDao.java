package com.evtavan.xtrip.common.model.helpers;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.profile.BaseRulesContainer;
import com.evtavan.xtrip.common.model.profile.ContractIndex;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.rules.RuleSettings;

import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

/**
 * Profile queries over the entity storage: contracts and their commission rules.
 */
public class ProfileDao {

    private ProfileDao() {
    }

    /**
     * Index rows of the contracts the client organization holds with its suppliers.
     */
    public static List<ContractIndex> getSupplierContracts(EntityContainer<Organization> client) {
        throw new UnsupportedOperationException();
    }

    /**
     * The commission rules of a rule container that are in force at the given date.
     */
    public static Stream<RuleSettings> getCommissionsRuleSettingsStream(
            EntityContainer<? extends BaseRulesContainer> container, Date date) {
        throw new UnsupportedOperationException();
    }

    /**
     * Adds, for each commission result of the rule, the property caption to properties and its
     * value to values, at the same position.
     */
    public static void fillCommissionsRuleSettingsData(RuleSettings ruleSettings, List<String> properties,
                                                       List<String> values) {
        throw new UnsupportedOperationException();
    }
}
