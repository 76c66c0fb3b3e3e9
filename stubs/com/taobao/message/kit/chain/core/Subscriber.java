// Stand-in for the message SDK class com.taobao.message.kit.chain.core.Subscriber (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.chain.core;

public class Subscriber<T> implements Observer<T> {
    public void onNext(T p0) { }
    public void onCompleted() { }
    public void onError(Throwable p0) { }
}
