package com.evtavan.xtrip.common.model.profile;

/**
 * Tour code indicators of a pricing command: UB*, UI*, UN*, UX* and a bare U (Z).
 */
public enum TripartiteContractCalculationIndicatorType {
    /**
     * Each letter is the one that follows U in the pricing entry.
     */
    INDICATOR_B,
    INDICATOR_I,
    INDICATOR_N,
    INDICATOR_X,
    INDICATOR_Z
}
