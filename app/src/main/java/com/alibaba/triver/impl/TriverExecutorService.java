/*
 * Hands out executors by ExecutorType. UI work is posted to the main looper, and SYNC work runs
 * inline on the caller's thread. NORMAL and IDLE work share a lazily built slave pool, and every
 * other type goes to a lazily built major pool. Work sent to either pool is wrapped in
 * RunnablePriority so the priority queues can order it by type. A separate scheduled pool of four
 * threads is also built on first use.
 */
package com.alibaba.triver.impl;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TriverExecutorService implements RVExecutorService {
    
    static {
        com.alibaba.wireless.belrevia.Dog.watch(4, "com.taobao.android:triver");
    }

    /**
     * PriorityBlockingQueue is unbounded; 256 and 128 are only starting capacities. Its elements
     * must be Comparable, which is why getExecutor wraps every task.
     */
    private final BlockingQueue<Runnable> sMajorPoolWorkQueue =
            new PriorityBlockingQueue<>(256);

    private final BlockingQueue<Runnable> sSlavePoolWorkQueue =
            new PriorityBlockingQueue<>(128);
    private Handler mHandler;

    private final static int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private ScheduledThreadPoolExecutor mScheduledThreadPool;
    /**
     * The core size is CPU count minus one, clamped to 2..4. With 8 CPUs it is max(2, min(7, 4)) =
     * 4. With 1 CPU it is max(2, min(0, 4)) = 2.
     */
    private final static int MAJOR_CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));

    /**
     * With 8 CPUs this is 17; the slave pool uses half of it, 8.
     */
    private final static int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private final static int KEEP_ALIVE_SECONDS = 30;

    private final static int SLAVE_CORE_POOL_SIZE = 2;


    /**
     * Static, so the thread counter is shared by every service instance. "#" versus "##" tells
     * major-pool threads from slave-pool threads in thread names.
     */
    private final static ThreadFactory sMajorThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "Triver #" + mCount.getAndIncrement());
        }
    };

    private final static ThreadFactory sSlaveThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "Triver ##" + mCount.getAndIncrement());
        }
    };

    private Executor mSyncExecutor;

    private Executor mUiExecutor;
    private Executor mMajorExecutor;
    private Executor mSlaveExecutor;

    public TriverExecutorService() {
        mHandler = new Handler(Looper.getMainLooper());
        // Runs the task on the calling thread before execute returns; exceptions reach the caller.
        mSyncExecutor = new Executor() {
            @Override
            public void execute(@NonNull Runnable command) {
                command.run();
            }
        };

        // Posts to the main thread's looper, so the task runs later even when the caller is
        // already on the main thread.
        mUiExecutor = new Executor() {
            @Override
            public void execute(@NonNull Runnable command) {
                mHandler.post(command);
            }
        };

    }

    @Override
    public Executor getExecutor(ExecutorType type) {
        if (type == ExecutorType.UI) {
            return mUiExecutor;
        }
        if (type == ExecutorType.SYNC) {
            return mSyncExecutor;
        }

        final Executor currentExecutor;
        // Built on first request and locked on this, so concurrent first calls create a single
        // pool.
        if (type == ExecutorType.NORMAL || type == ExecutorType.IDLE) {
            if (mSlaveExecutor == null) {
                synchronized (this) {
                    if (mSlaveExecutor == null) {
                        // Integer division: with 1 CPU, MAXIMUM_POOL_SIZE is 3 and 3 / 2 = 1, so
                        // the size is raised to the core size, 2.
                        int maxPoolSize = MAXIMUM_POOL_SIZE / 2;
                        if (maxPoolSize < SLAVE_CORE_POOL_SIZE) {
                            maxPoolSize = SLAVE_CORE_POOL_SIZE;
                        }
                        mSlaveExecutor = new ThreadPoolExecutor(SLAVE_CORE_POOL_SIZE,
                                maxPoolSize, KEEP_ALIVE_SECONDS,
                                TimeUnit.SECONDS, sSlavePoolWorkQueue, sSlaveThreadFactory);
                    }

                }
            }
            currentExecutor = mSlaveExecutor;
        } else {
            if (mMajorExecutor == null) {
                synchronized (this) {
                    if (mMajorExecutor == null) {
                        int maxPoolSize = MAXIMUM_POOL_SIZE;
                        if (maxPoolSize < MAJOR_CORE_POOL_SIZE) {
                            maxPoolSize = MAJOR_CORE_POOL_SIZE;
                        }
                        mMajorExecutor = new ThreadPoolExecutor(MAJOR_CORE_POOL_SIZE,
                                maxPoolSize, KEEP_ALIVE_SECONDS,
                                TimeUnit.SECONDS, sMajorPoolWorkQueue, sMajorThreadFactory);
                    }
                }
            }
            currentExecutor = mMajorExecutor;
        }
        // A new wrapper is returned on each call. It captures the chosen pool and tags each task
        // with the requested type, so NORMAL and IDLE tasks in the shared slave queue keep their
        // own ordering.
        return new Executor() {
            @Override
            public void execute(@NonNull Runnable command) {
                // Wrapping is required: the priority queue compares its elements as
                // RunnablePriority, and a plain Runnable that has to be queued would fail that
                // comparison.
                Runnable runnablePriority = new RunnablePriority(command, type);
                currentExecutor.execute(runnablePriority);
            }
        };
    }

    @Override
    public ScheduledThreadPoolExecutor getScheduledExecutor() {
        // Four core threads, created once under the same lock as the other pools.
        if (mScheduledThreadPool == null) {
            synchronized (this) {
                if (mScheduledThreadPool == null) {
                    mScheduledThreadPool = new ScheduledThreadPoolExecutor(4);
                }
            }
        }
        return mScheduledThreadPool;
    }

    @Override
    public String getCurrentScheduleType() {
        // Only the main thread is recognised; any other thread reports the fixed string "UNKNOW".
        if (ExecutorUtils.isMainThread()) {
            return "UI";
        }
        return "UNKNOW";
    }

    /**
     * Pairs a task with its ExecutorType so the priority queue can order waiting tasks.
     */
    private static class RunnablePriority implements Comparable<RunnablePriority>, Runnable {
        public ExecutorType getType() {
            return type;
        }

        private ExecutorType type;
        private Runnable runnable;

        static {
            com.alibaba.wireless.belrevia.Dog.watch(4, "com.taobao.android:triver");
        }

        RunnablePriority(Runnable runnable, ExecutorType executorType) {
            type = executorType;
            this.runnable = runnable;
        }

        /**
         * The queue's head is the smallest element, so a lower ExecutorType ordinal runs earlier
         * and a null type sorts first. Tasks of equal type compare as 0, and PriorityBlockingQueue
         * does not promise FIFO order among equal elements.
         */
        @Override
        public int compareTo(RunnablePriority another) {
            if (type == null) {
                return -1;
            }
            if (another.type == null) {
                return 1;
            }
            if (type.equals(another.type)) {
                return 0;
            }
            return type.ordinal() - another.type.ordinal();
        }

        @Override
        public void run() {
            runnable.run();
        }
    }
}
