package com.evtavan.xtrip.server.web.rest;

import com.evtavan.xtrip.server.ibus.rest.RestContext;

import java.util.Map;

/**
 * Wraps the route run of a REST call.
 */
public interface GenericRestInterceptor {

    /**
     * Called before the route of the call runs.
     */
    void before(RestContext context, Map<String, Object> data) throws Exception;

    /**
     * @return true when the exception has been handled and must not propagate
     */
    boolean handleException(RestContext context, Map<String, Object> data, Throwable exception) throws Exception;

    /**
     * Called after the route has run.
     */
    void after(RestContext context, Map<String, Object> data) throws Exception;
}
