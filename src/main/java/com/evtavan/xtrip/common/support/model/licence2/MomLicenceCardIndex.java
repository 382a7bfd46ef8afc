package com.evtavan.xtrip.common.support.model.licence2;

import java.io.Serializable;

/**
 * Search index row of a MOM licence card.
 */
public class MomLicenceCardIndex implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Constant names are used as property names in searches and match fields of
     * MomLicenceCardIndexData.
     */
    public enum Property {
        licenceKey,
        name
    }
}
