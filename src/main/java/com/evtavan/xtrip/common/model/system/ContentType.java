/*
 * Format of a stored document's content; JSON is the only constant.
 */
package com.evtavan.xtrip.common.model.system;

public enum ContentType {
    JSON
}
