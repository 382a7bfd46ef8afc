/*
 * Tests the integration bus by loading a route definition from the test classpath once and then
 * running the route "test:main" synchronously over a mutable map whose TRACE list records every
 * step that writes to it. The nested classes append to that trace, throw, advise the run and
 * supply a routing key, and they share state only through the MessageContext built on the map.
 * What the route chains together is set by the loaded XML, so the expected traces fix the order of
 * before, exception handling, after and the choice step.
 */
package com.evtavan.xtrip.server.ibus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.evtavan.xtrip.server.ibus.components.BaseAdvice;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class IntegrationBusFacadeTest {

    /**
     * The constant names match the string keys that data puts into the map.
     */
    enum K { TRACE, KEY, SWALLOW }

    @BeforeClass
    public static void load() {
        // Runs once for the whole class, so both tests share one loaded configuration.
        IntegrationBusFacade.get().load(IntegrationBusFacadeTest.class.getResource("/ibus-test.xml"));
    }

    @Test
    public void swallowedFailureThenChoiceCallsRouteOrOtherwise() {
        // With SWALLOW present the failure is handled and the run goes on, so key "x" ends in
        // "sub" and any other key, here "y", ends in "other".
        assertEquals(List.of("a", "before", "handled", "after", "sub"), run("x"));
        assertEquals(List.of("a", "before", "handled", "after", "other"), run("y"));
    }

    @Test
    public void unhandledFailureRunsAfterAndPropagates() {
        Map<String, Object> data = data("x");
        // Without SWALLOW, handleException returns false, so the failure is not swallowed.
        data.remove("SWALLOW");
        try {
            IntegrationBusFacade.get().processRouteSync("test:main", data);
            fail();
        } catch (IllegalStateException e) {
            // The checked Exception thrown by Fail reaches the caller as an IllegalStateException
            // with the same message.
            assertEquals("boom", e.getMessage());
        }
        // "after" is still recorded, but no choice step runs after the failure.
        assertEquals(List.of("a", "before", "handled", "after"), data.get("TRACE"));
    }

    private static Object run(String key) {
        Map<String, Object> data = data(key);
        IntegrationBusFacade.get().processRouteSync("test:main", data);
        return data.get("TRACE");
    }

    private static Map<String, Object> data(String key) {
        // Copied into a HashMap because Map.of is immutable and the second test removes SWALLOW;
        // the trace is an ArrayList so the components can append to it.
        return new HashMap<>(Map.of("TRACE", new ArrayList<String>(), "KEY", key, "SWALLOW", true));
    }

    static void add(MessageContext ctx, String s) {
        ctx.<List<String>>getObject(K.TRACE).add(s);
    }

    public static class Add extends BaseProcessor {
        private String value;

        @Override
        public void configure(Map<String, String> parameters) {
            value = parameters.get("value");
        }

        @Override
        public void process(MessageContext ctx) {
            add(ctx, value);
        }
    }

    public static class Fail extends BaseProcessor {
        @Override
        public void process(MessageContext ctx) throws Exception {
            throw new Exception("boom");
        }
    }

    public static class Advice extends BaseAdvice {
        @Override
        public void before(MessageContext ctx) {
            add(ctx, "before");
        }

        @Override
        public boolean handleException(Throwable e, MessageContext ctx) {
            add(ctx, "handled");
            // Swallows the exception only when the context has a SWALLOW entry, whatever its
            // value.
            return ctx.hasObject(K.SWALLOW);
        }

        @Override
        public void after(MessageContext ctx) {
            add(ctx, "after");
        }
    }

    public static class Key extends BaseRoutingKeyProvider {
        @Override
        public String getRoutingKey(MessageContext ctx) {
            // The KEY value from the map is the routing key as is, for example "x" or "y".
            return ctx.getObject(K.KEY);
        }
    }
}
