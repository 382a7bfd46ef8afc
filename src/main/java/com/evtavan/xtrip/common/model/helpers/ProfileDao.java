package com.evtavan.xtrip.common.model.helpers;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.profile.BaseRulesContainer;
import com.evtavan.xtrip.common.model.profile.ContractIndex;
import com.evtavan.xtrip.common.model.profile.Organization;
import com.evtavan.xtrip.common.model.rules.standard.CommissionActions;
import com.evtavan.xtrip.common.model.rules.standard.Targets;
import com.evtavan.xtrip.common.rules.RuleResult;
import com.evtavan.xtrip.common.rules.RuleSettings;
import com.evtavan.xtrip.common.search.SearchCriterion;
import com.evtavan.xtrip.common.search.SearchQuery;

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
        SearchQuery query = new SearchQuery();
        // Matches the client organization's uid, which is what ContractIndexData stores in client.
        query.getCriteria().getCriterions().add(SearchCriterion.eq(ContractIndex.Property.client.name(), client.getUid()));
        // Returns index rows, not contracts; resolve a row's source to get the contract.
        return EntityStorage.get().search(ContractIndex.class, query).getData();
    }

    /**
     * The commission rules of a rule container that are in force at the given date (period
     * bounds inclusive, a null bound open).
     */
    public static Stream<RuleSettings> getCommissionsRuleSettingsStream(
            EntityContainer<? extends BaseRulesContainer> container, Date date) {
        // Bounds compare to the millisecond: an end of 10:00:00 excludes a date of 10:00:01 on the
        // same day.
        return container.getEntity().getRuleSet().getRules().stream()
                .filter(rs -> rs.getTarget() instanceof Targets)
                .filter(rs -> (rs.getPeriodBegin() == null || !rs.getPeriodBegin().after(date))
                        && (rs.getPeriodEnd() == null || !rs.getPeriodEnd().before(date)));
    }

    /**
     * Adds, for each commission result of the rule, the action's caption to properties and its
     * value to values, at the same position.
     */
    public static void fillCommissionsRuleSettingsData(RuleSettings ruleSettings, List<String> properties,
                                                       List<String> values) {
        // Results with other actions are skipped, so the two lists stay the same length and
        // aligned.
        for (RuleResult result : ruleSettings.getResults()) {
            if (result.getAction() instanceof CommissionActions action) {
                properties.add(action.getCaption());
                // A null value is added as the text "null".
                values.add(String.valueOf(result.getValue()));
            }
        }
    }
}
