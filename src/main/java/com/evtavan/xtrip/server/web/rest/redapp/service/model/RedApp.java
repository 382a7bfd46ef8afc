package com.evtavan.xtrip.server.web.rest.redapp.service.model;

/**
 * Red Apps a licence can allow (same names as the licence server's RedApp).
 */
public enum RedApp {
}
