package com.evtavan.xtrip.server.ibus.rest;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * One REST call: the HTTP request, its JSON body and the status the code chose for the answer.
 */
public class RestContext {

    private final HttpServletRequest request;
    private final JSONObject requestJsonObject;
    /**
     * Boxed so that null can mean no status was chosen; setStatus always stores a value.
     */
    private Integer status;

    /**
     * Both are kept as given; the body may be null.
     */
    public RestContext(HttpServletRequest request, JSONObject requestJsonObject) {
        this.request = request;
        this.requestJsonObject = requestJsonObject;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    /**
     * @return the parsed request body, or null when the call had none
     */
    public JSONObject getRequestJsonObject() {
        return requestJsonObject;
    }

    /**
     * Sets the HTTP status of the answer, e.g. 401 before throwing an authorization error.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @return the status set for the answer, or null when the code set none
     */
    public Integer getStatus() {
        return status;
    }
}
