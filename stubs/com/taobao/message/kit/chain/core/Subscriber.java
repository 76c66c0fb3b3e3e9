// Stand-in for the message SDK class com.taobao.message.kit.chain.core.Subscriber (outside code, not in the tree):
// an Observer that can be unsubscribed; once unsubscribed it stays so.
package com.taobao.message.kit.chain.core;

public abstract class Subscriber<T> implements Observer<T>, Subscription {
    private volatile boolean unsubscribed;

    @Override
    public void unsubscribe() {
        unsubscribed = true;
    }

    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }
}
