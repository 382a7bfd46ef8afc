package com.evtavan.xtrip.common.model.profile;

import java.io.Serializable;

/**
 * A Sabre PCC allowed for passive segment import.
 */
public class SabreProfilesPccSettings implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * One entry of Person's sabrePassiveSegmentsAllowedPCCs list.
     */
    private String pcc;

    public String getPcc() {
        return pcc;
    }

    public void setPcc(String pcc) {
        this.pcc = pcc;
    }
}
