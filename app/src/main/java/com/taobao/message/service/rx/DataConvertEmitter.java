/*
 * Adapts a DataCallback into an RxJava ObservableEmitter, passing each data item through the
 * supplied Function before emitting it. Calls are forwarded only while the emitter is non-null and
 * not disposed, and the shared lock serializes onComplete against onError.
 */
package com.taobao.message.service.rx;

import android.util.Log;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.service.inter.tool.callback.DataCallback;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Function;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Description: An exception thrown during convert is logged instead of being passed to onError.
 * More over, onComplete and onError are mutually exclusive.
 */
public class DataConvertEmitter<T,R> implements DataCallback<T> {

    public static final String TAG = "DataConvertEmitter";
    /**
     * Guards only the two terminal calls; onData does not take it, so items are emitted without
     * waiting on it.
     */
    private Lock mLock = new ReentrantLock();
    private ObservableEmitter<R> mEmitter;
    private Function<T, R> mConvert;

    public DataConvertEmitter(ObservableEmitter<R> emitter, Function<T, R> convert) {
        mEmitter = emitter;
        mConvert = convert;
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
            try {
                mEmitter.onNext(mConvert.apply(data));
            } catch (Exception e) {
                // A conversion failure is only logged, so that one item is dropped and the stream
                // stays open for later data.
                MessageLog.e(TAG, Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public void onError(String errCode, String errMsg, Object object) {
        mLock.lock();
        if (mEmitter != null && !mEmitter.isDisposed()) {
            // The code and message are wrapped by RxService.buildThrowable; the third argument is
            // not used here.
            mEmitter.onError(RxService.buildThrowable(errCode,errMsg));
        }
        mLock.unlock();
    }
}
