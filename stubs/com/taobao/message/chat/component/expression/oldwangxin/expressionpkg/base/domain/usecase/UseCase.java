// Stand-in for the message SDK class com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase;

public class UseCase<K, V> {
    public void executeUseCase(K p0) { }
    public interface RequestValues {
    }
    public interface ResponseValue {
    }
    public interface UseCaseCallback<T> {
        void onCancel(T p0);
        void onError(T p0);
        void onPaused(T p0);
        void onProgress(T p0);
        void onSuccess(T p0);
        void onWaiting(T p0);
    }
}
