// Stand-in for the message SDK open API interface com.taobao.message.message_open_api.core.IObserver
// (outside code, not in the tree): receives an open-API call's results, then its end or its error.
package com.taobao.message.message_open_api.core;

public interface IObserver<T> {
    void onNext(T t);

    void onError(CallException e);

    void onComplete();
}
