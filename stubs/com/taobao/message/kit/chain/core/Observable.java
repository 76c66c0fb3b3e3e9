// Stand-in for the message SDK interface com.taobao.message.kit.chain.core.Observable (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.chain.core;

public interface Observable<T> {
    public static Observable create(OnSubscribe p0) { return null; }
    Observable flatMap(Object p0);
    Observable onErrorResumeNext(Object p0);
    Object subscribe(Subscriber p0);
}
