/*
 * Defines how use cases run work and hand each kind of outcome to a callback: final response,
 * progress, pause, error, waiting and cancel. Every outcome method takes the response value
 * together with the callback that should receive it.
 */
package com.taobao.message.filetransfer.base.domain.usecase;

public interface UseCaseScheduler {

    /**
     * Runs the given work. Each notify method below, and onError, passes the value to a callback
     * chosen by the caller, so the same scheduler serves any response type.
     */
    void execute(Runnable runnable);

    <V extends UseCase.ResponseValue> void notifyResponse(final V response,
                                                          final UseCase.UseCaseCallback<V> useCaseCallback);

    <V extends UseCase.ResponseValue> void notifyProgress(final V response,
                                                          final UseCase.UseCaseCallback<V> useCaseCallback);

    <V extends UseCase.ResponseValue> void notifyPaused(final V response,
                                                          final UseCase.UseCaseCallback<V> useCaseCallback);

    <V extends UseCase.ResponseValue> void onError(final V response,
                                                        final UseCase.UseCaseCallback<V> useCaseCallback);

    <V extends UseCase.ResponseValue> void notifyWaiting(final V response,
                                                        final UseCase.UseCaseCallback<V> useCaseCallback);


    <V extends UseCase.ResponseValue> void notifyCancel(final V response,
                                                         final UseCase.UseCaseCallback<V> useCaseCallback);
}
