/*
 * Runs posted tasks on named single-thread executors, so tasks that share a queue name execute one
 * at a time in posting order. Each task hands its native callback handle back to the bound
 * MessageSDKBizMgr. The process-wide instance must be given that manager through init before
 * posting works; until then postTask returns false. An executor is created on the first post to a
 * name and reused for every later post to it.
 */
package com.taobao.messagesdkwrapper.messagesdk.internal;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.taobao.messagesdkwrapper.messagesdk.MessageSDKBizMgr;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

@Keep
public class CallbackThreadPools {
    private static volatile CallbackThreadPools mInstance;
    private MessageSDKBizMgr mSDKWrapper;
    /**
     * Maps a queue name to its executor; it is read and written only while holding this instance's
     * lock.
     */
    private Map<String, ExecutorService> mTaskExecutor = new HashMap<>();

    private CallbackThreadPools() {

    }

    public static CallbackThreadPools getInstance() {
        // Double-checked creation. The field is volatile, so another thread sees the instance only
        // once it is fully constructed.
        if (mInstance == null) {
            synchronized (CallbackThreadPools.class) {
                if (mInstance == null) {
                    mInstance = new CallbackThreadPools();
                }
            }
        }
        return mInstance;
    }

    /**
     * Lookup and creation share one lock, so two callers posting to a new name cannot create two
     * executors for it; execute itself runs outside the lock.
     */
    private void run(final String taskQueue, Runnable command) {
        Executor executor = null;
        synchronized (this) {
            if (!mTaskExecutor.containsKey(taskQueue)) {
                // One thread per queue, named after it: queue "im" gives a thread called
                // MessageSDKCallbackThread_im.
                executor = Executors.newFixedThreadPool(1, new ThreadFactory() {
                    @Override
                    public Thread newThread(@NonNull Runnable runnable) {
                        return new Thread(runnable, "MessageSDKCallbackThread_" + taskQueue);
                    }
                });
                mTaskExecutor.put(taskQueue, (ExecutorService) executor);
            } else {
                executor = mTaskExecutor.get(taskQueue);
            }
        }

        if(null != executor) {
            executor.execute(command);
        }
    }

    /**
     * Returns true once the task is queued, not once it has run; the handle is passed unchanged to
     * onRunTask on the queue's thread.
     */
    public boolean postTask(@NonNull final String taskQueue, final long nativeCallback) {
        if(null == mSDKWrapper) {
            return false;
        }

        this.run(taskQueue, new Runnable() {
            @Override
            public void run() {
                mSDKWrapper.onRunTask(nativeCallback);
            }
        });

        return true;
    }

    public void init(MessageSDKBizMgr bizMgr) {
        mSDKWrapper = bizMgr;
    }
}
