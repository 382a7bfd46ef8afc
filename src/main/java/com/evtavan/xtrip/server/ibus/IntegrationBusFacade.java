/*
 * Loads route definitions from XML on the classpath into lists of executable steps and runs them
 * on a MessageContext wrapped around the caller's map. A step is a configured processor, an advice
 * wrapping nested steps, a choice between branches picked by a routing key, or a call to another
 * route. Everything is parsed once in the constructor of the eager singleton; afterwards the route
 * and operation maps are only read.
 */
package com.evtavan.xtrip.server.ibus;

import com.evtavan.xtrip.common.model.Xeption;
import com.evtavan.xtrip.common.rest.BaseRestEntity;
import com.evtavan.xtrip.server.ibus.components.BaseAdvice;
import com.evtavan.xtrip.server.ibus.components.BaseProcessor;
import com.evtavan.xtrip.server.ibus.components.BaseRoutingKeyProvider;
import com.evtavan.xtrip.server.ibus.components.MessageContext;
import com.evtavan.xtrip.server.web.rest.GenericRestInterceptor;
import com.evtavan.xtrip.server.web.rest.RestServiceProvider;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Entry point of the integration bus: runs a declared route on a plain data map. Routes and REST
 * operations are read once from the route files on the classpath.
 */
public class IntegrationBusFacade {

    private static final Logger log = LoggerFactory.getLogger(IntegrationBusFacade.class);

    /**
     * Files are loaded in this order; an absent file is skipped, and a route id or operation name
     * declared twice keeps the later declaration.
     */
    private static final String[] ROUTE_FILES = {"ibus/redapp.xml", "ibus/sabre.xml", "ibus/rules.xml", "ibus/commissions.xml"};

    /**
     * Created when the class initializes, so a route file that fails to load makes that
     * initialization fail.
     */
    private static final IntegrationBusFacade INSTANCE = new IntegrationBusFacade();

    /** One step of a route. */
    private interface Step {
        void run(MessageContext ctx) throws Exception;
    }

    private final Map<String, List<Step>> routes = new HashMap<>();
    private final Map<String, RestServiceProvider.Operation> operations = new HashMap<>();

    private IntegrationBusFacade() {
        for (String file : ROUTE_FILES) {
            URL url = IntegrationBusFacade.class.getClassLoader().getResource(file);
            if (url != null) {
                load(url);
            }
        }
    }

    public static IntegrationBusFacade get() {
        return INSTANCE;
    }

    /**
     * Runs route {@code routeId} on {@code data} and returns when it has finished; the route reads
     * and writes its values in {@code data}, keyed by the context-key names.
     */
    public void processRouteSync(String routeId, Map<String, Object> data) {
        try {
            // The route is looked up on every run, so an unknown id fails here with the Xeption
            // rather than at load time.
            run(route(routeId), new MessageContext(data));
        } catch (RuntimeException e) {
            // Unchecked exceptions propagate unchanged; checked ones are wrapped so the method
            // needs no throws clause.
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * @return the REST operation declared under {@code name}, or null
     */
    public RestServiceProvider.Operation getRestOperation(String name) {
        return operations.get(name);
    }

    /** Adds the routes and REST operations of one route file. */
    void load(URL url) {
        try (InputStream in = url.openStream()) {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            for (Element e : children(root)) {
                if ("route".equals(e.getTagName())) {
                    // Steps are built now, so every class named in the route is instantiated and
                    // configured once, and the same instances serve every run.
                    routes.put(e.getAttribute("id"), steps(e));
                } else if ("rest-operation".equals(e.getTagName())) {
                    List<GenericRestInterceptor> interceptors = new ArrayList<>();
                    for (Element i : children(e)) {
                        interceptors.add(newInstance(i.getAttribute("class")));
                    }
                    // Every operation uses POST; the parameters class must extend BaseRestEntity,
                    // or asSubclass throws ClassCastException, and each child element adds one
                    // interceptor, in document order.
                    operations.put(e.getAttribute("name"), new RestServiceProvider.Operation("POST", e.getAttribute("route"),
                            Class.forName(e.getAttribute("parameters")).asSubclass(BaseRestEntity.class),
                            newInstance(e.getAttribute("auth")), interceptors));
                } else {
                    throw new IllegalArgumentException("Unknown element <" + e.getTagName() + ">");
                }
            }
        } catch (Exception e) {
            // Any parsing or class-loading failure is reported together with the file's URL.
            throw new IllegalStateException("Cannot load routes from " + url + ": " + e.getMessage(), e);
        }
        log.info("Routes loaded from {}", url);
    }

    private List<Step> steps(Element parent) throws Exception {
        List<Step> steps = new ArrayList<>();
        for (Element e : children(parent)) {
            switch (e.getTagName()) {
                case "processor": {
                    BaseProcessor processor = newInstance(e.getAttribute("class"));
                    Map<String, String> params = new HashMap<>();
                    for (Element p : children(e)) {
                        // Each child element is one parameter, keyed by its name attribute with
                        // its text trimmed; a name given twice keeps the last value.
                        params.put(p.getAttribute("name"), p.getTextContent().trim());
                    }
                    // configure runs once, here, so a processor's fields hold its declared
                    // parameters for all later runs.
                    processor.configure(params);
                    steps.add(processor::process);
                    break;
                }
                case "advice": {
                    BaseAdvice advice = newInstance(e.getAttribute("class"));
                    // Nested steps are built recursively, so advices and choices may contain any
                    // step type.
                    List<Step> inner = steps(e);
                    steps.add(ctx -> advise(advice, inner, ctx));
                    break;
                }
                case "choice": {
                    BaseRoutingKeyProvider provider = newInstance(e.getAttribute("provider"));
                    Map<String, List<Step>> branches = new HashMap<>();
                    for (Element b : children(e)) {
                        // the otherwise branch is kept under the null key
                        branches.put("when".equals(b.getTagName()) ? b.getAttribute("key") : null, steps(b));
                    }
                    steps.add(ctx -> {
                        List<Step> branch = branches.get(provider.getRoutingKey(ctx));
                        // A key with no branch, a null key included, falls to the otherwise
                        // branch; without one the choice does nothing, so key "X" with only a when
                        // for "A" runs no step.
                        run(branch != null ? branch : branches.getOrDefault(null, List.of()), ctx);
                    });
                    break;
                }
                case "call": {
                    String routeId = e.getAttribute("route");
                    // The target is resolved at run time, so it may be declared later or in
                    // another route file.
                    steps.add(ctx -> run(route(routeId), ctx));
                    break;
                }
                default:
                    throw new IllegalArgumentException("Unknown step <" + e.getTagName() + ">");
            }
        }
        return steps;
    }

    /** before; the steps; after, also when they fail; a failure is swallowed when the advice handles it. */
    private static void advise(BaseAdvice advice, List<Step> steps, MessageContext ctx) throws Exception {
        // If before throws, neither the steps nor after run.
        advice.before(ctx);
        try {
            run(steps, ctx);
        } catch (Exception e) {
            if (!advice.handleException(e, ctx)) {
                // Rethrown unchanged; after still runs through the finally block.
                throw e;
            }
        } finally {
            advice.after(ctx);
        }
    }

    private static void run(List<Step> steps, MessageContext ctx) throws Exception {
        for (Step step : steps) {
            step.run(ctx);
        }
    }

    private List<Step> route(String routeId) {
        List<Step> route = routes.get(routeId);
        if (route == null) {
            throw Xeption.forDeveloper("Unknown route {0}", routeId);
        }
        return route;
    }

    private static List<Element> children(Element parent) {
        List<Element> children = new ArrayList<>();
        // Only element nodes count; whitespace text and comments between tags are skipped.
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                children.add((Element) n);
            }
        }
        return children;
    }

    @SuppressWarnings("unchecked")
    private static <T> T newInstance(String className) throws ReflectiveOperationException {
        // The class needs an accessible no-argument constructor; a class of the wrong type is only
        // detected by a ClassCastException where the result is assigned.
        return (T) Class.forName(className).getDeclaredConstructor().newInstance();
    }
}
