package com.evtavan.xtrip.common.model.gds.sabre;

import com.evtavan.xtrip.common.model.profile.SabreProfilesPccSettings;
import com.evtavan.xtrip.common.model.system.BaseSystemSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * System-wide settings of the Sabre passive segments import, with the PCCs every agent may
 * import from.
 */
public class SabrePassiveSegmentsConnectionSettings extends BaseSystemSettings {
    private static final long serialVersionUID = 1L;

    /**
     * Final and created with the object, so it is never null; callers edit the list in place
     * through the getter.
     */
    private final ArrayList<SabreProfilesPccSettings> allowedPCCs = new ArrayList<>();

    public List<SabreProfilesPccSettings> getAllowedPCCs() {
        return allowedPCCs;
    }
}
