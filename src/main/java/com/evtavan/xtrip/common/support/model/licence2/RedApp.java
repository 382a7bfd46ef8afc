package com.evtavan.xtrip.common.support.model.licence2;

/**
 * RedApps a licence card can allow. The licence JSON carries the constant names, so this enum
 * holds the same names as {@code server.web.rest.redapp.service.model.RedApp}.
 */
public enum RedApp {
}
