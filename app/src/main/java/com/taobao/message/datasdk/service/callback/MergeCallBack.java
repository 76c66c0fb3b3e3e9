/*
 * Joins the replies of several parallel sub-requests into one caller callback. Data is forwarded
 * as it arrives until an error is seen. Completions are counted, and the caller's onComplete fires
 * once the count reaches maxCount, provided no error occurred. The first error is forwarded and
 * later errors are swallowed. beginTask raises the expected count and endTask counts one
 * completion.
 */
package com.taobao.message.datasdk.service.callback;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class MergeCallBack<T> implements DataCallback<T> {
    /**
     * Volatile because onComplete reads it without the lock while beginTask increments it under
     * the lock.
     */
    private volatile int maxCount;
    private DataCallback dataCallback;
    private AtomicBoolean isError = new AtomicBoolean(false);
    private AtomicInteger mAtomicInteger = new AtomicInteger(0);
    private String TAG = "MergeCallBack";
    private long startTime = System.currentTimeMillis();
    public MergeCallBack(DataCallback dataCallback, int maxCount) {
        this.dataCallback = dataCallback;
        this.maxCount = maxCount;
    }

    public MergeCallBack(String TAG, DataCallback dataCallback, int maxCount) {
        this.dataCallback = dataCallback;
        this.maxCount = maxCount;
        this.TAG = TAG;
    }

    /**
     * Must run before completions reach the current maxCount; otherwise the caller's onComplete
     * fires before the added task finishes.
     */
    public synchronized void beginTask() {
        MessageLog.e(TAG, " beginTask ");
        maxCount++;
    }

    public synchronized void endTask() {
        MessageLog.e(TAG, " endTask ");
        onComplete();
    }

    @Override
    public void onData(T data) {
        if (null != dataCallback && !isError.get()) {
            dataCallback.onData(data);
        }
    }

    @Override
    public void onComplete() {
        // Example with maxCount 3: calls one and two give counts 1 and 2 and do nothing, and call
        // three gives 3 >= 3 and completes the caller. Any further call also satisfies >= and
        // completes it again.
        onAllComplete(mAtomicInteger.addAndGet(1), maxCount);
    }

    @Override
    public void onError(String errorCode, String errorInfo, Object cbExtra) {
        MessageLog.e(TAG, " onError  is " + errorCode + " " + errorInfo + " " + cbExtra);
        // getAndSet makes only the first error reach the caller; after it, onData and the final
        // onComplete are suppressed too.
        if (null != dataCallback && !isError.getAndSet(true)) {
            dataCallback.onError(errorCode, errorInfo, cbExtra);
        }
    }

    private void onAllComplete(int currentCount, int maxCount) {
        if (currentCount >= maxCount && !isError.get()) {
            MessageLog.e(TAG, " onAllComplete  use time is " + (System.currentTimeMillis() - startTime));
            if (null != dataCallback) {
                dataCallback.onComplete();
            }
        }
    }

}
