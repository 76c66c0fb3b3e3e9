// Stand-in for the message SDK class com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseHandler (outside code, not in the tree):
// runs use cases on its scheduler (a thread pool) and hands their results to the caller's callback on the main thread.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase;

public class UseCaseHandler {
    private static final UseCaseHandler INSTANCE = new UseCaseHandler(new UseCaseThreadPoolScheduler());

    private final UseCaseScheduler mUseCaseScheduler;

    public UseCaseHandler(UseCaseScheduler useCaseScheduler) {
        mUseCaseScheduler = useCaseScheduler;
    }

    public static UseCaseHandler getInstance() { return INSTANCE; }

    /** Runs the use case with these values; mode is the caller's run mode (all callers run it in the background). */
    public <T extends UseCase.RequestValues, R extends UseCase.ResponseValue> void execute(
            final UseCase<T, R> useCase, T values, int mode, UseCase.UseCaseCallback<R> callback) {
        useCase.setRequestValues(values);
        useCase.setUseCaseCallback(new UiCallbackWrapper<R>(callback, this));
        mUseCaseScheduler.execute(new Runnable() {
            @Override
            public void run() {
                useCase.run();
            }
        });
    }

    private static final class UiCallbackWrapper<V extends UseCase.ResponseValue> implements UseCase.UseCaseCallback<V> {
        private final UseCase.UseCaseCallback<V> mCallback;
        private final UseCaseHandler mUseCaseHandler;

        UiCallbackWrapper(UseCase.UseCaseCallback<V> callback, UseCaseHandler useCaseHandler) {
            mCallback = callback;
            mUseCaseHandler = useCaseHandler;
        }

        @Override public void onSuccess(V response) { mUseCaseHandler.mUseCaseScheduler.notifyResponse(response, mCallback); }
        @Override public void onError(V response) { mUseCaseHandler.mUseCaseScheduler.onError(response, mCallback); }
        @Override public void onProgress(V response) { mUseCaseHandler.mUseCaseScheduler.notifyProgress(response, mCallback); }
        @Override public void onWaiting(V response) { mUseCaseHandler.mUseCaseScheduler.notifyWaiting(response, mCallback); }
        @Override public void onPaused(V response) { mUseCaseHandler.mUseCaseScheduler.notifyPaused(response, mCallback); }
        @Override public void onCancel(V response) { mUseCaseHandler.mUseCaseScheduler.notifyCancel(response, mCallback); }
    }
}
