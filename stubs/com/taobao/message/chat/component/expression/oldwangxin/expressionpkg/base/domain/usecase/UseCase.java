// Stand-in for the message SDK class com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase (outside code, not in the tree):
// a unit of work of the expression packages: run with its request values, it reports to its callback.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase;

public abstract class UseCase<Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> {

    private Q mRequestValues;
    private UseCaseCallback<P> mUseCaseCallback;

    public void setRequestValues(Q requestValues) { mRequestValues = requestValues; }
    public Q getRequestValues() { return mRequestValues; }

    public UseCaseCallback<P> getUseCaseCallback() { return mUseCaseCallback; }
    public void setUseCaseCallback(UseCaseCallback<P> useCaseCallback) { mUseCaseCallback = useCaseCallback; }

    void run() {
        executeUseCase(mRequestValues);
    }

    protected abstract void executeUseCase(Q requestValues);

    /** Data passed to a request. */
    public interface RequestValues {
    }

    /** Data received from a request. */
    public interface ResponseValue {
    }

    public interface UseCaseCallback<R> {
        void onSuccess(R response);
        void onError(R response);
        void onProgress(R response);
        void onWaiting(R response);
        void onPaused(R response);
        void onCancel(R response);
    }
}
