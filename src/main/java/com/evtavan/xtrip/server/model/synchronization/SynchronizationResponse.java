package com.evtavan.xtrip.server.model.synchronization;

import com.evtavan.xtrip.common.model.system.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Answer to a {@link SynchronizationRequest}: its data, when it was made and any messages
 * (errors among them).
 *
 * @param <T> response data type
 */
public class SynchronizationResponse<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The data must be serializable, like the response itself.
     */
    private T data;

    /**
     * Set by the servlet on every answer just before it is written.
     */
    private Date date;

    /**
     * Never null; errors are added to it.
     */
    private final List<Message> messages = new ArrayList<>();

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public List<Message> getMessages() {
        return messages;
    }
}
