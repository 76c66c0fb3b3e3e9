/*
 * Forwards DataCallback events unchanged to an RxJava ObservableEmitter and skips every call once
 * the emitter is null or disposed; onComplete and onError run under one lock so they cannot
 * interleave.
 */
package com.taobao.message.service.rx;

import com.taobao.message.service.inter.tool.callback.DataCallback;

import io.reactivex.ObservableEmitter;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DataEmitter<T> implements DataCallback<T> {

    private Lock mLock = new ReentrantLock();
    private ObservableEmitter<T> mEmitter;

    public DataEmitter(ObservableEmitter<T> emitter) {
        this.mEmitter = emitter;
    }

    @Override
    public void onComplete() {
        mLock.lock();
        if (mEmitter != null && !mEmitter.isDisposed()) {
            mEmitter.onComplete();
        }
        mLock.unlock();
    }

    @Override
    public void onData(T data) {
        if (mEmitter != null && !mEmitter.isDisposed()) {
            mEmitter.onNext(data);
        }
    }

    @Override
    public void onError(String errCode, String errMsg, Object object) {
        mLock.lock();
        if (mEmitter != null && !mEmitter.isDisposed()) {
            // Only errCode and errMsg reach the subscriber, wrapped by RxService.buildThrowable;
            // the object argument is ignored.
            mEmitter.onError(RxService.buildThrowable(errCode,errMsg));
        }
        mLock.unlock();
    }
}
