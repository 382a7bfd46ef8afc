package com.evtavan.xtrip.common.model.profile;

import java.io.Serializable;

/**
 * One OSI line of a Sabre profile: entry1 is the carrier code (YY for any carrier), entry2 the
 * OSI text.
 */
public class SabreProfileCommand2Osi implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Two-letter carrier code, or YY for every carrier.
     */
    private String entry1;
    private String entry2;

    public String getEntry1() {
        return entry1;
    }

    public String getEntry2() {
        return entry2;
    }
}
