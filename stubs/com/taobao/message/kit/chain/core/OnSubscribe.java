// Stand-in for the message SDK interface com.taobao.message.kit.chain.core.OnSubscribe (outside code, not in the tree):
// what an Observable made by create does for each subscriber: it gives the subscriber its values, then an end
// or a failure.
package com.taobao.message.kit.chain.core;

public interface OnSubscribe<T> {
    void call(Subscriber<? super T> subscriber);
}
