package com.evtavan.xtrip.server.web.rest;

import com.evtavan.xtrip.common.rest.BaseRestEntity;

import java.util.List;

/**
 * The REST operations, declared beside the routes and loaded with them by the integration bus.
 */
public class RestServiceProvider {

    /**
     * One declared REST operation: its HTTP method, the route it runs, its parameters class and
     * its interceptors.
     */
    public static class Operation {

        private final String method;
        private final String routeId;
        private final Class<? extends BaseRestEntity> parametersClass;
        private final AuthRestInterceptor auth;
        /**
         * The list is stored as given, so later changes by the caller show through
         * getInterceptors.
         */
        private final List<GenericRestInterceptor> interceptors;

        public Operation(String method, String routeId, Class<? extends BaseRestEntity> parametersClass,
                AuthRestInterceptor auth, List<GenericRestInterceptor> interceptors) {
            this.method = method;
            this.routeId = routeId;
            this.parametersClass = parametersClass;
            this.auth = auth;
            this.interceptors = interceptors;
        }

        public String getMethod() {
            return method;
        }

        public String getRouteId() {
            return routeId;
        }

        public Class<? extends BaseRestEntity> getParametersClass() {
            return parametersClass;
        }

        public AuthRestInterceptor getAuth() {
            return auth;
        }

        public List<GenericRestInterceptor> getInterceptors() {
            return interceptors;
        }
    }
}
