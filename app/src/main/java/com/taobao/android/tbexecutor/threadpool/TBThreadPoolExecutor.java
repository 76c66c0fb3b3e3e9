/*
 * General thread pool that, when ExecutorConfig.FAKE equals 2, derives a key from its
 * ThreadFactory (or a default key when none is given) and asks ExecutorUtils.isFake to classify
 * it. A result of 2 makes init lower the keep-alive to ExecutorConfig.KEEP_ALIVE_TIME_MILLS and
 * let core threads expire. From then on, the setKeepAliveTime override keeps later calls within
 * that cap. Every constructor runs super first and then assigns name and fake before init, since
 * init and the override read fake.
 */
package com.taobao.android.tbexecutor.threadpool;

import com.taobao.android.tbexecutor.config.ExecutorConfig;
import com.taobao.android.tbexecutor.utils.ExecutorUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TBThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * Key from threadKeyByFactory when a ThreadFactory is passed, otherwise from threadDefaultKey.
     * It is empty when FAKE is not 2, and in this class it is only passed to isFake.
     */
    private final String name;
    /**
     * Set to 1 whenever FAKE is not 2. Only the value 2 enables the cap in init and in
     * setKeepAliveTime.
     */
    private final int fake;

    public TBThreadPoolExecutor(int corePoolSize,
                                int maximumPoolSize,
                                long keepAliveTime,
                                TimeUnit unit,
                                BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        if (ExecutorConfig.FAKE == 2) {
            name = ExecutorUtils.threadDefaultKey();
            fake = ExecutorUtils.isFake(name);
            init();
        } else {
            name = "";
            fake = 1;
        }
    }

    public TBThreadPoolExecutor(int corePoolSize,
                                int maximumPoolSize,
                                long keepAliveTime,
                                TimeUnit unit,
                                BlockingQueue<Runnable> workQueue,
                                ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);

        if (ExecutorConfig.FAKE == 2) {
            name = ExecutorUtils.threadKeyByFactory(threadFactory);
            fake = ExecutorUtils.isFake(name);
            init();
        } else {
            name = "";
            fake = 1;
        }
    }

    public TBThreadPoolExecutor(int corePoolSize,
                                int maximumPoolSize,
                                long keepAliveTime,
                                TimeUnit unit,
                                BlockingQueue<Runnable> workQueue,
                                RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);

        if (ExecutorConfig.FAKE == 2) {
            name = ExecutorUtils.threadDefaultKey();
            fake = ExecutorUtils.isFake(name);
            init();
        } else {
            name = "";
            fake = 1;
        }

    }

    public TBThreadPoolExecutor(int corePoolSize,
                                int maximumPoolSize,
                                long keepAliveTime,
                                TimeUnit unit,
                                BlockingQueue<Runnable> workQueue,
                                ThreadFactory threadFactory,
                                RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);

        if (ExecutorConfig.FAKE == 2) {
            name = ExecutorUtils.threadKeyByFactory(threadFactory);
            fake = ExecutorUtils.isFake(name);
            init();
        } else {
            name = "";
            fake = 1;
        }
    }

    // For fake pools: cap the keep-alive time and let core threads time out
    private void init() {
        if (fake == 2) {
            long time = getKeepAliveTime(TimeUnit.MILLISECONDS);
            // A zero keep-alive, which plain ThreadPoolExecutor accepts, is lifted to the cap. It
            // must be positive before allowCoreThreadTimeOut(true), which otherwise throws
            // IllegalArgumentException.
            if (time == 0 || time > ExecutorConfig.KEEP_ALIVE_TIME_MILLS) {
                // This goes through the override below, which leaves the cap unchanged because it
                // is not above the cap.
                setKeepAliveTime(ExecutorConfig.KEEP_ALIVE_TIME_MILLS, TimeUnit.MILLISECONDS);
            }
            // After this, a later setKeepAliveTime with zero throws IllegalArgumentException from
            // ThreadPoolExecutor.
            allowCoreThreadTimeOut(true);
        }
    }

    @Override
    public void setKeepAliveTime(long time, TimeUnit unit) {
        // Example: with a cap of 60000 ms, a request for 90 SECONDS converts to 90000 ms, exceeds
        // the cap, and is stored as 60000 MILLISECONDS. Smaller values, and every call on other
        // pools, pass through unchanged.
        if (fake == 2 && unit.toMillis(time) > ExecutorConfig.KEEP_ALIVE_TIME_MILLS) {
            time = ExecutorConfig.KEEP_ALIVE_TIME_MILLS;
            unit = TimeUnit.MILLISECONDS;
        }
        super.setKeepAliveTime(time, unit);
    }
}
