package com.evtavan.xtrip.common.model.helpers;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.EntityReference;
import com.evtavan.xtrip.common.model.entity.EntityStorage;
import com.evtavan.xtrip.common.model.profile.BaseRulesContainer;
import com.evtavan.xtrip.common.model.profile.Contract;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation between profile entities.
 */
public class ProfileHelper {

    private ProfileHelper() {
    }

    /**
     * The rule containers of a contract, of the given kind or of every kind when it is null;
     * references that no longer resolve are skipped.
     */
    public static List<EntityContainer<? extends BaseRulesContainer>> getRuleContainers(
            EntityContainer<Contract> contract, Class<? extends BaseRulesContainer> kind) {
        List<EntityContainer<? extends BaseRulesContainer>> result = new ArrayList<>();
        // Keeps the order the contract lists its containers in; each resolve reads the database
        // separately.
        for (EntityReference<? extends BaseRulesContainer> reference : contract.getEntity().getRuleContainers()) {
            EntityContainer<? extends BaseRulesContainer> container = EntityStorage.get().resolve(reference);
            // A null kind accepts every container; isInstance also accepts subclasses of the kind.
            if (container != null && (kind == null || kind.isInstance(container.getEntity()))) {
                result.add(container);
            }
        }
        return result;
    }
}
