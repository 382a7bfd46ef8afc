package com.evtavan.xtrip.server.web.rest;

/**
 * Holds the declared REST operations.
 */
public class RestServiceProvider {

    /**
     * One declared REST operation: its HTTP method and the route it runs.
     */
    public static class Operation {

        private final String method;
        private final String routeId;

        public Operation(String method, String routeId) {
            this.method = method;
            this.routeId = routeId;
        }

        public String getMethod() {
            return method;
        }

        public String getRouteId() {
            return routeId;
        }
    }
}
