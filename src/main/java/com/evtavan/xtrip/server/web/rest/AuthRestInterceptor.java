package com.evtavan.xtrip.server.web.rest;

import com.evtavan.xtrip.server.ibus.rest.RestContext;

import java.util.Map;

/**
 * Authorizes a REST call before its route runs; rejects it by throwing.
 */
public interface AuthRestInterceptor {

    /**
     * Returning normally lets the call proceed to its route.
     */
    void authorize(RestContext context, Map<String, Object> data) throws Exception;
}
