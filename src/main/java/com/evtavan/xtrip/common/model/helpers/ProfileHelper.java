package com.evtavan.xtrip.common.model.helpers;

import com.evtavan.xtrip.common.model.EntityContainer;
import com.evtavan.xtrip.common.model.profile.BaseRulesContainer;
import com.evtavan.xtrip.common.model.profile.Contract;

import java.util.List;

/**
 * Navigation between profile entities.
 */
public class ProfileHelper {

    private ProfileHelper() {
    }

    /**
     * The rule containers of a contract, of the given kind or of every kind when it is null.
     */
    public static List<EntityContainer<? extends BaseRulesContainer>> getRuleContainers(
            EntityContainer<Contract> contract, Class<? extends BaseRulesContainer> kind) {
        throw new UnsupportedOperationException();
    }
}
