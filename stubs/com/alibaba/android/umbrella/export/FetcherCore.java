// Stand-in for the umbrella link-tracking SDK class FetcherCore: holds one instance, made by the first get's callback and handed back
// by every later get.
package com.alibaba.android.umbrella.export;

public class FetcherCore<T> {
    private volatile T instance;

    public T get(FetchCallback<T> callback) {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = callback.call();
                }
            }
        }
        return instance;
    }

    public interface FetchCallback<T> {
        T call();
    }
}
