/*
 * Turns an asynchronous DataCallback into a blocking call. onData stores the value it receives,
 * and onComplete or onError releases a single-count latch that sync waits on for up to ten
 * seconds. Either sync method returns whatever result holds at that moment, so it is null if no
 * data arrived before completion, timeout or interruption. The latch is never reset, so one
 * instance serves one request.
 */
package com.taobao.message.chat.compat.data;

import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class Callback2Sync<T> implements DataCallback<T> {
    private static final String TAG = "Callback2Sync";
    private static final long TIMEOUT = 10000;
    private CountDownLatch syncRequestLatch;
    private T result;
    public Callback2Sync(){
        syncRequestLatch = new CountDownLatch(1);
    }

    /**
     * Submits the command through Coordinator and then returns a new instance, whose sync waits on
     * that instance's own onComplete or onError.
     */
    public static <T> Callback2Sync<T> create(BaseRunnable command) {
        Coordinator.doBackGroundTask(command);
        return new Callback2Sync<T>();
    }

    @Override
    public void onData(T data) {
        MessageLog.e(TAG, "sync onSuccess");
        // If onData fires more than once, only the last value before completion is kept.
        result = data;
    }

    public T sync(){
        try {
            if (!syncRequestLatch.await(TIMEOUT, TimeUnit.MILLISECONDS)) {
                MessageLog.w(TAG, "sync timeout");
            }
        } catch (InterruptedException e) {
            MessageLog.e(TAG, "sync error");
            // Restores the interrupt flag and falls through to return the current result.
            Thread.currentThread().interrupt();
        }
        return result;
    }

    public T sync(BaseRunnable command){
        try {
            // Starting the command before awaiting is fine even if it finishes at once, because a
            // countDown that happens first makes await return immediately.
            Coordinator.doBackGroundTask(command);
            if (!syncRequestLatch.await(TIMEOUT, TimeUnit.MILLISECONDS)) {
                MessageLog.w(TAG, "sync timeout");
            }
        } catch (InterruptedException e) {
            MessageLog.e(TAG, "sync error");
            Thread.currentThread().interrupt();
        }
        return result;
    }

    @Override
    public void onComplete() {
        syncRequestLatch.countDown();
    }

    @Override
    public void onError(String error, String message, Object data) {
        syncRequestLatch.countDown();
    }
}
