/*
 * Lazily created singleton pool that hands tasks directly to threads through a SynchronousQueue.
 * By default it has no core threads, up to 5 threads and a 3 second keep-alive, all read from the
 * config provider. When every thread is busy, the rejection handler first waits for an idle
 * worker, then runs the task on an extra thread outside the pool, and only then falls back to the
 * discard-oldest policy, reporting each path to MonitorController. updateThreadPoolConfig re-reads
 * the config and applies it to the live executor.
 */
package com.taobao.pha.core.concurrent;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.controller.MonitorController;
import com.taobao.pha.core.error.PHAErrorType;
import com.taobao.pha.core.utils.LogUtils;

import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ElegantThreadHandler implements IThreadHandler {
    private final static String TAG = ElegantThreadHandler.class.getSimpleName();

    // 默认核心线程数
    private static final int DEFAULT_CORE_POOL_SIZE        = 0;
    // 默认最大线程数
    private static final int DEFAULT_MAX_POOL_SIZE         = 5;
    // 默认线程空闲超时时间，空闲超过该时间将会释放该线程
    private static final int DEFAULT_KEEP_ALIVE_TIME_SECOND = 3;
    // 默认生产者线程入队最大等待时间（秒）
    private static final int DEFAULT_ENQUEUE_TIMEOUT_SECOND = 5;

    private static final String NORMAL_THREAD_NAME_PREFIX = "pha-thread-";

    private final AtomicInteger mThreadNumber = new AtomicInteger(0);
    /**
     * The rejection handler reads this on each rejection. Only updateThreadPoolConfig changes it
     * from the 5 second default, because the constructor does not read enqueue_timeout_second.
     */
    private       int           mEnqueueTimeoutSecond     = DEFAULT_ENQUEUE_TIMEOUT_SECOND;
    private final ThreadPoolExecutor mExecutorService;

    private ElegantThreadHandler() {
        ThreadFactory threadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // addAndGet returns the new count, so the first thread is pha-thread-1. Extra
                // threads started by the rejection handler also take numbers.
                int threadNumber = mThreadNumber.addAndGet(1);
                LogUtils.loge(TAG, "Current thread num:" + threadNumber);
                Thread t = new Thread(r, NORMAL_THREAD_NAME_PREFIX + threadNumber);
                t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread t, Throwable e) {
                        JSONObject detailInfo = new JSONObject();
                        detailInfo.put("threadName", t.getName());
                        detailInfo.put("msg", e.toString());
                        MonitorController.reportFail("threadHandler", detailInfo, PHAErrorType.CLIENT_ERROR.toString(), "Thread uncaught exception");
                    }
                });
                return t;
            }
        };

        RejectedExecutionHandler rejectedExecutionHandler = new RejectedExecutionHandler() {
            private final RejectedExecutionHandler discardOldestPolicy = new ThreadPoolExecutor.DiscardOldestPolicy();

            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                JSONObject detailInfo = new JSONObject();
                detailInfo.put("type", "Thread rejected execution");
                String errorType = PHAErrorType.CLIENT_ERROR.toString();
                boolean enqueueResult = false;
                try {
                    // With a SynchronousQueue, this offer succeeds only if a worker polls for work
                    // within the timeout. The submitting thread may therefore block for up to
                    // mEnqueueTimeoutSecond seconds, 5 by default.
                    enqueueResult = executor.getQueue().offer(r, mEnqueueTimeoutSecond, TimeUnit.SECONDS);
                } catch (Exception e) {
                    LogUtils.loge(TAG, e.getMessage());
                }
                if (!enqueueResult) {
                    try {
                        // The same factory builds this thread, but the executor does not own it.
                        // It runs r once and then ends, outside the maxPoolSize limit.
                        Thread thread = threadFactory.newThread(r);
                        // 该thread已被创建，需要被马上调用一次start
                        thread.start();
                        MonitorController.reportFail("threadHandler", detailInfo, errorType, "Thread enqueue task failed");
                    } catch (Exception e) {
                        MonitorController.reportFail("threadHandler", detailInfo, errorType, "Thread create task failed");
                        // Under the JDK policy, this removes the head of the queue, if any, and
                        // passes r to execute again unless the executor is shut down.
                        this.discardOldestPolicy.rejectedExecution(r, executor);
                    }
                } else {
                    // Here a pool thread took the task during the wait, so it will run; the report
                    // only records that the handler was needed.
                    MonitorController.reportFail("threadHandler", detailInfo, errorType, "Thread rejected policy invoked");
                }
            }
        };
        // A SynchronousQueue holds nothing. A task runs at once if a thread is idle or fewer than
        // maxPoolSize threads exist; otherwise the rejection handler takes over. With defaults,
        // the sixth concurrent task reaches the handler.
        int maxPoolSize = getIntFromConfig("max_pool_size", DEFAULT_MAX_POOL_SIZE);
        int keepAliveTimeSecond = getIntFromConfig("keep_alive_time_seconds", DEFAULT_KEEP_ALIVE_TIME_SECOND);
        int coreSize = getIntFromConfig("core_pool_size", DEFAULT_CORE_POOL_SIZE);
        mExecutorService = new ThreadPoolExecutor(coreSize, maxPoolSize, keepAliveTimeSecond, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), threadFactory, rejectedExecutionHandler);
        // This matters only when core_pool_size is configured above 0. It throws if the keep-alive
        // is not positive, and that exception is only logged.
        try {
            //允许核心线程超时后清理
            mExecutorService.allowCoreThreadTimeOut(true);
        } catch (Exception e) {
            LogUtils.loge(TAG, e.getMessage());
        }
        printThreadPoolConfig();
    }

    /**
     * The holder class is initialized on the first call, so the executor is built once, on first
     * use, and JVM class initialization prevents concurrent creation.
     */
    public static ElegantThreadHandler getInstance() {
        return ElegantThreadHandlerHolder.INSTANCE;
    }

    @Override
    public Future<?> post(Runnable runnable) {
        return mExecutorService.submit(runnable);
    }

    @Override
    public <T> Future<T> post(Callable<T> callable) {
        return mExecutorService.submit(callable);
    }

    private static int getIntFromConfig(String key, int defaultValue) {
        if (key == null) {
            return defaultValue;
        }
        String value = PHASDK.configProvider().getConfig(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            defaultValue = Integer.parseInt(value);
        } catch (Exception e) {
            LogUtils.loge(TAG, e.toString());
        }
        return defaultValue;
    }

    /**
     * The config is printed before the update, so the log shows the previous values.
     * setMaximumPoolSize throws IllegalArgumentException when the new maximum is below the new
     * core size or not positive. Nothing here catches that exception, so it reaches the caller.
     */
    public void updateThreadPoolConfig() {
        LogUtils.loge(TAG, "updateThreadPoolConfig");
        printThreadPoolConfig();
        if (mExecutorService != null) {
            // 更新核心线程
            mExecutorService.setCorePoolSize(getIntFromConfig("core_pool_size",  DEFAULT_CORE_POOL_SIZE));
            // 更新最大线程数
            mExecutorService.setMaximumPoolSize(getIntFromConfig("max_pool_size", DEFAULT_MAX_POOL_SIZE));
            // 更新线程存活时间
            mExecutorService.setKeepAliveTime(getIntFromConfig("keep_alive_time_seconds", DEFAULT_KEEP_ALIVE_TIME_SECOND), TimeUnit.SECONDS);
            // 更新生产者线程入队最大等待时间
            mEnqueueTimeoutSecond = getIntFromConfig("enqueue_timeout_second", DEFAULT_ENQUEUE_TIMEOUT_SECOND);
        }
    }

    private static class ElegantThreadHandlerHolder {
        static {
            LogUtils.loge(TAG, "init ElegantThreadHandlerHolder");
        }
        private static final ElegantThreadHandler INSTANCE = new ElegantThreadHandler();
    }

    private void printThreadPoolConfig() {
        if (mExecutorService == null) {
            return;
        }
        LogUtils.loge(TAG, "Thread Pool Config is " + mExecutorService.toString());
        LogUtils.loge(TAG, String.format(Locale.getDefault(), "corePoolSize: %d, maxPoolNumber: %d, keepAliveSeconds: %d",
                mExecutorService.getCorePoolSize(), mExecutorService.getMaximumPoolSize(),
                mExecutorService.getKeepAliveTime(TimeUnit.SECONDS)));
    }
}
