// Stand-in for the message SDK interface com.taobao.message.kit.chain.core.Observer (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// What a chain's Subscriber is told: the next value, the end, or a failure.
package com.taobao.message.kit.chain.core;

public interface Observer<T> {
    void onNext(T value);
    void onCompleted();
    void onError(Throwable error);
}
