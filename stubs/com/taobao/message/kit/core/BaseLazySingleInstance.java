// Stand-in for the message SDK class com.taobao.message.kit.core.BaseLazySingleInstance (outside code, not in the tree):
// a singleton whose costly set-up runs once, on the first getLazy(); later calls get the same result.
package com.taobao.message.kit.core;

public abstract class BaseLazySingleInstance<T> {
    private volatile T lazy;

    protected abstract T costlyIdempotentOperation();

    public T getLazy() {
        T result = lazy;
        if (result == null) {
            synchronized (this) {
                result = lazy;
                if (result == null) {
                    result = costlyIdempotentOperation();
                    lazy = result;
                }
            }
        }
        return result;
    }
}
