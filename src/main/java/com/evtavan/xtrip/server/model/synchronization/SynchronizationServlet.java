/*
 * Server side of synchronization: reads a filtered Java-serialized request from the POST body,
 * finds the handler indexed by its operation id and writes back the response serialized with the
 * helper's content type. Unreadable bodies get HTTP 400 with no body; handler failures and unknown
 * operations still get a serialized response carrying an ERROR message.
 */
package com.evtavan.xtrip.server.model.synchronization;

import com.evtavan.xtrip.common.l10n.model.L10nMessage;
import com.evtavan.xtrip.common.model.system.Message;
import com.evtavan.xtrip.common.model.system.MessageType;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The licence server's {@code /sync}: hands each posted request to the handler of its operation id;
 * a failure or an unknown operation is answered as an ERROR message of the response.
 */
public class SynchronizationServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    private static final Logger log = LoggerFactory.getLogger(SynchronizationServlet.class);

    // only the program's and the JDK's classes may be deserialized from a request
    private static final ObjectInputFilter FILTER =
            ObjectInputFilter.Config.createFilter("com.evtavan.xtrip.**;java.**;!*");

    /**
     * Built once by the constructor and only read after that; transient because the servlet is
     * Serializable and the handlers need not be.
     */
    private final transient Map<String, SynchronizationHandler<?, ?>> handlers = new HashMap<>();

    public SynchronizationServlet(List<SynchronizationHandler<?, ?>> handlers) {
        // If two handlers share an operation id, the later one in the list replaces the earlier
        // one.
        handlers.forEach(h -> this.handlers.put(h.getOperationId(), h));
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException {
        SynchronizationRequest request;
        try (ObjectInputStream in = new ObjectInputStream(req.getInputStream())) {
            // The filter must be set before readObject; a class outside the program's and java
            // packages is rejected as an InvalidClassException, which the catch below turns into a
            // 400.
            in.setObjectInputFilter(FILTER);
            request = (SynchronizationRequest) in.readObject();
        } catch (ClassNotFoundException | ClassCastException | IOException e) {
            log.warn("unreadable synchronization request", e);
            res.sendError(HttpServletResponse.SC_BAD_REQUEST);
            return;
        }
        SynchronizationResponse<?> response;
        SynchronizationHandler handler = handlers.get(request.getOperationId());
        try {
            if (handler == null) {
                throw new IllegalArgumentException("unknown synchronization operation " + request.getOperationId());
            }
            response = handler.process(request);
        } catch (Exception e) {
            log.error("synchronization " + request.getOperationId() + " from " + request.getClientId() + " failed", e);
            response = new SynchronizationResponse<>();
            // String.valueOf turns an exception without a message into the text "null" instead of
            // a null text.
            response.getMessages().add(new Message(MessageType.ERROR, new L10nMessage(String.valueOf(e.getMessage()))));
        }
        // The date is stamped after the handler runs, so it replaces any date the handler set.
        response.setDate(new Date());
        res.setContentType(SynchronizationHelper.CONTENT_TYPE);
        try (ObjectOutputStream out = new ObjectOutputStream(res.getOutputStream())) {
            out.writeObject(response);
        }
    }
}
