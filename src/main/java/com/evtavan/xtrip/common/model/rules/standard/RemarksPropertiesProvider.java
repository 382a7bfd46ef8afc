package com.evtavan.xtrip.common.model.rules.standard;

import java.util.Set;

/**
 * A property set carrying the reservation's remarks, each written with its type prefix.
 */
public interface RemarksPropertiesProvider {

    /**
     * An empty set makes NO_AUTH_APPROVED_REMARK see true.
     */
    Set<String> getRemarks();
}
