/*
 * Kind of a stored document; REDAPP_LOG is the only constant.
 */
package com.evtavan.xtrip.common.model.system;

public enum DocumentType {
    REDAPP_LOG
}
