/*
 * Holds one lazily created ThreadPoolExecutor, which RunnableTask.executeOnExecutor submits to,
 * and gives its threads numbered names for logging. After destroy, getInstance keeps returning the
 * same stopped instance.
 */
package com.alibaba.triver.utils;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.wireless.belrevia.Dog;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@Deprecated
public class TriverThreadPool {

    private ThreadPoolExecutor mThreadPoolExecutor;
    private AtomicInteger count = new AtomicInteger(0);

    private static TriverThreadPool mInstance;

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    private TriverThreadPool() {
        // Two core threads stay alive; when both are busy one task waits in the size-1 queue and
        // further tasks add threads up to 10. Beyond 10 running plus 1 queued, the default policy
        // throws RejectedExecutionException; extra threads exit after an hour idle.
        mThreadPoolExecutor = new ThreadPoolExecutor(2, 10, 1, TimeUnit.HOURS,
                new ArrayBlockingQueue<Runnable>(1), new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                // The counter only grows, so names run thread_no_1, thread_no_2 and so on for the
                // life of the pool.
                String threadName = "thread_no_" + count.addAndGet(1);
                RVLogger.d("RVThreadPool", "create thread " + threadName);
                return new Thread(r, threadName);
            }
        });

    }

    public static TriverThreadPool getInstance() {
        if (mInstance == null) {
            mInstance = new TriverThreadPool();
        }
        return mInstance;
    }



    public ThreadPoolExecutor getExecutor() {
        return mThreadPoolExecutor;
    }

    public void destroy() {
        if (mThreadPoolExecutor != null) {
            // Interrupts running tasks and drops queued ones; the executor accepts no new work
            // afterwards.
            mThreadPoolExecutor.shutdownNow();
        }
    }



}
