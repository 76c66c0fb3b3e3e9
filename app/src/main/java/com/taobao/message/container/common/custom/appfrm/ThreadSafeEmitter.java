/*
 * Wraps an Emitter so that its terminal calls, onComplete and onError, run while holding one
 * ReentrantLock; onNext is forwarded without the lock. The static tryOnError reports an error to
 * an ObservableEmitter only while that emitter is still active, and logs anything the delivery
 * throws.
 */
package com.taobao.message.container.common.custom.appfrm;

import androidx.annotation.NonNull;

import com.taobao.message.kit.util.MessageLog;

import io.reactivex.Emitter;
import io.reactivex.ObservableEmitter;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ThreadSafeEmitter<T> implements Emitter<T>{

    private Emitter<T> mEmitter;
    private Lock mLock;

    public ThreadSafeEmitter(@NonNull Emitter<T> emitter){
        mLock = new ReentrantLock();
        mEmitter = emitter;
    }


    @Override
    public void onComplete() {
        // The same lock guards onError, so the two terminal calls cannot run at the same time on
        // this wrapper.
        mLock.lock();
        mEmitter.onComplete();
        mLock.unlock();
    }

    @Override
    public void onError(Throwable throwable) {
        mLock.lock();
        mEmitter.onError(throwable);
        mLock.unlock();
    }

    @Override
    public void onNext(T t) {
        mEmitter.onNext(t);
    }

    public static void tryOnError(ObservableEmitter emitter, Throwable e) {
        // A null emitter, a null throwable or an emitter already disposed makes this do nothing,
        // so a late call after cancellation raises nothing.
        if (emitter != null && e != null && !emitter.isDisposed()) {
            try {
                emitter.onError(e);
            } catch (Throwable error) {
                // Whatever onError throws is logged rather than rethrown.
                MessageLog.e("ThreadSafeEmitter", error.toString());
            }
        }
    }
}
