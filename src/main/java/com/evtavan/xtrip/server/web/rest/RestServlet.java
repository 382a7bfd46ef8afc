/*
 * Handles REST posts whose path info starts with /redapp/; the rest of the path names an operation
 * that is looked up on the integration bus. doPost unmarshals the body into that operation's
 * parameters class and fills one shared data map with the parameters, context, operation and
 * marshaller. run authorizes, then runs the synchronous route inside the operation's interceptors.
 * doPost then marshals REST_RESULT from the same map. An unknown operation answers 404 and an
 * unreadable body 400; for other failures, the status comes from the context or the exception
 * type.
 */
package com.evtavan.xtrip.server.web.rest;

import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.user.UserData;
import com.evtavan.xtrip.server.ibus.IntegrationBusFacade;
import com.evtavan.xtrip.server.ibus.rest.IBusRestContextKeys;
import com.evtavan.xtrip.server.ibus.rest.RestContext;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serves {@code POST /rest/redapp/<operation>}: unmarshals the JSON body into the operation's
 * parameters, authorizes, runs the route inside the operation's interceptors and answers
 * REST_RESULT as JSON, or {@code {"error": message}} with the status of the error.
 */
public class RestServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    private static final Logger log = LoggerFactory.getLogger(RestServlet.class);

    private static final String PREFIX = "/redapp/";

    @Override
    protected void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException {
        String path = req.getPathInfo();
        // A null path or one outside the prefix skips the lookup; "/redapp/book" looks up "book".
        RestServiceProvider.Operation operation = path != null && path.startsWith(PREFIX)
                ? IntegrationBusFacade.get().getRestOperation(path.substring(PREFIX.length())) : null;
        if (operation == null) {
            // The raw path is quoted, so a request without path info reads "Unknown operation
            // null".
            answer(res, 404, error("Unknown operation " + path));
            return;
        }
        // a pooled thread may still carry the user of an earlier call
        UserData.get().setCurrentUser(null);
        JsonMarshaller marshaller = new JsonMarshaller();
        Map<String, Object> data = new HashMap<>();
        RestContext context;
        try {
            String body = new String(req.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            // A blank body still unmarshals an empty object, which gives a parameters instance
            // with every member unset; any parse, context or unmarshal error falls to the 400
            // below.
            JSONObject json = body.isBlank() ? null : new JSONObject(body);
            context = new RestContext(req, json);
            data.put(IBusRestContextKeys.REST_PARAMS.name(),
                    marshaller.unmarshal(json != null ? json : new JSONObject(), operation.getParametersClass()));
        } catch (Exception e) {
            answer(res, 400, error("Bad request: " + e.getMessage()));
            return;
        }
        // The route and the interceptors share this map, and doPost reads REST_RESULT back from it
        // after run.
        data.put(IBusRestContextKeys.REST_CONTEXT.name(), context);
        data.put(IBusRestContextKeys.REST_OPERATION.name(), operation);
        data.put(IBusRestContextKeys.JSON_MARSHALLER.name(), marshaller);
        Exception failure = run(operation, context, data);
        String result = null;
        if (failure == null) {
            try {
                Object value = data.get(IBusRestContextKeys.REST_RESULT.name());
                // A route that sets no REST_RESULT answers an empty JSON object; a marshalling
                // error is treated like a route failure.
                result = value != null ? marshaller.marshal(value) : "{}";
            } catch (Exception e) {
                failure = e;
            }
        }
        if (failure == null) {
            answer(res, 200, result);
            return;
        }
        // A status set on the context wins. Otherwise an Xeption marked for the end user gives 400
        // and anything else gives 500; for example, a NullPointerException from the route answers
        // 500 and is logged with its stack trace.
        int status = context.getStatus() != null ? context.getStatus()
                : failure instanceof Xeption && ((Xeption) failure).isForEndUser() ? 400 : 500;
        if (status >= 500) {
            log.error("REST call {} failed", path, failure);
        } else {
            log.warn("REST call {} answered {}: {}", path, status, failure.getMessage());
        }
        // Falls back to toString when the exception has no message, so the error field still has
        // text.
        answer(res, status, error(failure.getMessage() != null ? failure.getMessage() : failure.toString()));
    }

    /**
     * Authorizes first, so that the interceptors see the logged-in user; then runs the
     * interceptors' before, the route, their handleException on a failure and their after.
     *
     * @return the failure to answer, or null
     */
    private static Exception run(RestServiceProvider.Operation operation, RestContext context, Map<String, Object> data) {
        try {
            // A rejected authorization returns at once, so no interceptor's before,
            // handleException or after runs for that call.
            operation.getAuth().authorize(context, data);
        } catch (Exception e) {
            return e;
        }
        Exception failure = null;
        try {
            // An exception in any before skips the later before calls and the route, yet it still
            // reaches handleException and after below.
            for (GenericRestInterceptor interceptor : operation.getInterceptors()) {
                interceptor.before(context, data);
            }
            IntegrationBusFacade.get().processRouteSync(operation.getRouteId(), data);
        } catch (Exception e) {
            failure = e;
        }
        try {
            if (failure != null) {
                boolean handled = false;
                for (GenericRestInterceptor interceptor : operation.getInterceptors()) {
                    // The non-short-circuit |= hands the exception to every interceptor even after
                    // one has handled it, and a single true clears the failure.
                    handled |= interceptor.handleException(context, data, failure);
                }
                failure = handled ? null : failure;
            }
            // after runs on success and on failure alike; an exception thrown by handleException
            // or after replaces the pending failure and skips the remaining after calls.
            for (GenericRestInterceptor interceptor : operation.getInterceptors()) {
                interceptor.after(context, data);
            }
        } catch (Exception e) {
            failure = e;
        }
        return failure;
    }

    private static String error(String message) {
        // JSONObject quotes and escapes the message as a JSON string value.
        return new JSONObject().put("error", message).toString();
    }

    private static void answer(HttpServletResponse res, int status, String json) throws IOException {
        res.setStatus(status);
        res.setContentType("application/json;charset=UTF-8");
        // The bytes are UTF-8, matching the charset declared in the content type.
        res.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
    }
}
