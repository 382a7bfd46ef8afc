package com.evtavan.xtrip.server.model.synchronization;

import java.io.Serializable;

/**
 * A synchronization call from a client server: who calls, which operation, and its data.
 *
 * @param <T> request data type
 */
public class SynchronizationRequest<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * There is a setter only; the user still travels with the serialized request.
     */
    private String user;

    private String operationId;

    private String clientId;

    /**
     * The data must itself be serializable, or writing the request fails.
     */
    private T data;

    public void setUser(String user) {
        this.user = user;
    }

    public String getOperationId() {
        return operationId;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
