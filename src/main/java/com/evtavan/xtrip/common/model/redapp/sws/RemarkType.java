/*
 * Categories of PNR remarks; Remark compares them in equals and hashCode.
 */
package com.evtavan.xtrip.common.model.redapp.sws;

/**
 * Sabre remark types.
 */
public enum RemarkType {
    General,
    Invoice,
    Itinerary,
    Interface,
    Historical,
    Hidden
}
