// Stand-in for the message SDK class com.taobao.message.kit.core.BaseLazySingleInstance (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.core;

public class BaseLazySingleInstance<T> {
    public T costlyIdempotentOperation() { return null; }
}
