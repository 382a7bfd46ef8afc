package com.evtavan.xtrip.common.model.rest;

/**
 * Marks REST parameters whose validation messages are collected by the REST layer.
 */
public interface Validatable {
}
