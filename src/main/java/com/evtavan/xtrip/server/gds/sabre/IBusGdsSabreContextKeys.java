package com.evtavan.xtrip.server.gds.sabre;

/**
 * Keys for Sabre PNR data kept in a route's context.
 */
public enum IBusGdsSabreContextKeys {
    /**
     * The names are the data-map keys, so renaming one changes the key.
     */
    REMARKS,
    OSIS
}
