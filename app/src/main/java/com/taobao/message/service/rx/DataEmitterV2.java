/*
 * Forwards callbacks from the wrapper SDK's DataCallback to an RxJava ObservableEmitter with debug
 * logging, and chooses the error sent by onError from the callback's object argument. Calls made
 * after the emitter is disposed are dropped, and onComplete and onError share one lock.
 */
package com.taobao.message.service.rx;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;

import io.reactivex.ObservableEmitter;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DataEmitterV2<T> implements DataCallback<T> {

    private Lock mLock = new ReentrantLock();
    private ObservableEmitter<T> mEmitter;
    private static final String TAG = "DataEmitterV2";

    public DataEmitterV2(ObservableEmitter<T> emitter) {
        this.mEmitter = emitter;
    }

    @Override
    public void onComplete() {
        mLock.lock();
        if (mEmitter != null && !mEmitter.isDisposed()) {
            mEmitter.onComplete();
            MessageLog.d(TAG, "onComplete");
        }
        mLock.unlock();
    }

    @Override
    public void onData(T data) {
        if (mEmitter != null && !mEmitter.isDisposed()) {
            mEmitter.onNext(data);
            MessageLog.d(TAG, "onData" + data);
        }
    }

    @Override
    public void onError(String errCode, String errMsg, Object object) {
        // Logged before the lock and the disposal check, so every error is recorded even when it
        // is not delivered.
        MessageLog.d(TAG, "onError" + errCode+"|"+errMsg);
        mLock.lock();
        if (mEmitter != null && !mEmitter.isDisposed()) {
            // A Throwable is passed on as is; a ResultCode supplies its numeric errorCode, turned
            // into a string, and its passthroughError; anything else, including null, falls back
            // to errCode and errMsg.
            if (object instanceof Throwable) {
                mEmitter.onError((Throwable) object);
            } else if (object instanceof ResultCode){
                mEmitter.onError(RxService.buildThrowable(((ResultCode)object).errorCode+"",((ResultCode)object).passthroughError));
            } else {
                mEmitter.onError(RxService.buildThrowable(errCode,errMsg));
            }
        }
        mLock.unlock();
    }
}
