/*
 * Forwards each observer callback to the wrapped observer unchanged and catches any Throwable it
 * throws. The stack trace is printed and the caller carries on.
 */
package com.alibaba.wireless.model.observable;

import com.alibaba.wireless.model.Response;

/**
 * 修饰模式 捕获回调异常
 *
 */
public class SafeObserver implements IDataObserver {

    /**
     * Set once in the constructor and used by every callback.
     */
    private final IDataObserver observer;

    public SafeObserver(IDataObserver observer) {
        super();
        this.observer = observer;
    }

    @Override
    public void onPrepare() {
        try {
            observer.onPrepare();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onSyncResult(Response... responses) {
        try {
            observer.onSyncResult(responses);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onAsyncResult(Response... responses) {
        try {
            observer.onAsyncResult(responses);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onCompleted() {
        try {
            observer.onCompleted();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
