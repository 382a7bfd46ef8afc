/*
 * Kind of a Message: an ordinary message or an error.
 */
package com.evtavan.xtrip.common.model.system;

public enum MessageType {
    MESSAGE,
    ERROR
}
