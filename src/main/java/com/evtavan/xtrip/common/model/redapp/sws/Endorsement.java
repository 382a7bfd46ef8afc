package com.evtavan.xtrip.common.model.redapp.sws;

/**
 * An endorsement line of a price quote.
 */
public class Endorsement {

    /**
     * Where the line came from; see EndorsementType.
     */
    private EndorsementType type;

    private String text;

    public EndorsementType getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
