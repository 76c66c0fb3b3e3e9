/*
 * Runs posted tasks on a ThreadPoolExecutor whose core size, maximum size, keep-alive and queue
 * capacity come from the SDK config provider. Missing values fall back to 2, 8, 60 seconds and
 * 1024. Threads it creates report uncaught exceptions through MonitorController, and tasks the
 * pool rejects are reported the same way. Both post overloads submit to the executor and return
 * its Future.
 */
package com.taobao.pha.core.concurrent;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.controller.MonitorController;
import com.taobao.pha.core.error.PHAErrorType;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DefaultThreadHandler implements IThreadHandler {
    private final static String TAG = ThreadManager.class.getSimpleName();

    // 默认核心线程数
    private static final int DEFAULT_CORE_POOL_SIZE        = 2;
    // 默认最大线程数
    private static final int DEFAULT_MAX_POOL_SIZE         = 8;
    // 默认线程空闲超时时间，空闲超过该时间将会释放该线程
    private static final int DEFAULT_KEEP_ALIVE_TIME_SECOND = 60;
    // 默认任务队列容量
    private static final int DEFAULT_QUEUE_CAPACITY        = 1024;

    /**
     * Counts every thread the factory has created. It never decreases, so thread names keep rising
     * after idle threads exit.
     */
    private final AtomicInteger mThreadNumber = new AtomicInteger(0);

    private final ThreadPoolExecutor mExecutorService;

    public DefaultThreadHandler() {
        ThreadFactory threadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                mThreadNumber.getAndAdd(1);
                LogUtils.logd(TAG, "Current thread num:" + mThreadNumber);
                // The counter is read after the increment, so the first thread is named
                // pha-thread-1.
                Thread t = new Thread(r, "pha-thread-" + mThreadNumber);
                t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread t, Throwable e) {
                        JSONObject detailInfo = new JSONObject();
                        detailInfo.put("threadName", t.getName());
                        detailInfo.put("exception", CommonUtils.getErrorMsg(e));
                        MonitorController.reportFail("alarm", detailInfo, PHAErrorType.CLIENT_ERROR.toString(), "Thread uncaught exception");
                    }
                });
                return t;
            }
        };

        RejectedExecutionHandler rejectedExecutionHandler = new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                // This only reports the rejection. The task is not run, so the Future returned by
                // submit never completes.
                JSONObject detailInfo = new JSONObject();
                detailInfo.put("tag", TAG);
                MonitorController.reportFail("alarm", detailInfo, PHAErrorType.CLIENT_ERROR.toString(), "Thread rejected execution");

            }
        };

        // Because the queue is bounded, threads beyond the core size start only when the queue is
        // full. With defaults, 2 threads work while up to 1024 tasks wait, and the next task
        // starts a third thread. A task that arrives while 8 threads are busy and the queue is
        // full is rejected.
        int coreThreadCount  = getIntFromConfig("core_pool_size", DEFAULT_CORE_POOL_SIZE);
        int maxThreadCount = getIntFromConfig("max_pool_size", DEFAULT_MAX_POOL_SIZE);
        int keepAliveSecond = getIntFromConfig("keep_alive_time_seconds", DEFAULT_KEEP_ALIVE_TIME_SECOND);
        int queueCapacity= getIntFromConfig("queue_capacity", DEFAULT_QUEUE_CAPACITY);
        mExecutorService = new ThreadPoolExecutor(coreThreadCount, maxThreadCount, keepAliveSecond, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(queueCapacity), threadFactory, rejectedExecutionHandler);
        // allowCoreThreadTimeOut throws IllegalArgumentException when the keep-alive time is not
        // positive, for example a configured 0. The pool stays usable, and the failure is only
        // reported.
        try {
            //允许核心线程超时后清理
            mExecutorService.allowCoreThreadTimeOut(true);
        } catch (Exception e) {
            JSONObject detailInfo = new JSONObject();
            detailInfo.put("tag", TAG);
            detailInfo.put("exception", CommonUtils.getErrorMsg(e));
            MonitorController.reportFail("alarm", detailInfo, PHAErrorType.CLIENT_ERROR.toString(), "Thread allowCoreThreadTimeOut exception");

        }

    }

    @Override
    public Future<?> post(Runnable runnable) {
        return mExecutorService.submit(runnable);
    }

    @Override
    public <T> Future<T> post(Callable<T> callable) {
        return mExecutorService.submit(callable);
    }

    /**
     * A missing, empty or non-integer value yields the default: "16" gives 16, while "16s" logs
     * the parse error and gives the default. Zero or negative numbers are returned as given.
     */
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
}
