package com.evtavan.xtrip.server.model.synchronization;

/**
 * Serves one synchronization operation: the request whose operation id matches
 * {@link #getOperationId()} is handed to {@link #process}.
 *
 * @param <Q> request data type
 * @param <S> response data type
 */
public interface SynchronizationHandler<Q, S> {

    /**
     * The servlet files handlers under this id; with two handlers of the same id, only the later
     * one is kept.
     */
    String getOperationId();

    SynchronizationResponse<S> process(SynchronizationRequest<Q> request) throws Exception;
}
