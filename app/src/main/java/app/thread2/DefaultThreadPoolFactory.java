/*
 * Implements ThreadPoolFactory with plain java.util.concurrent executors. The two create methods
 * pass every caller setting through and wrap the ThreadNameFactory in NamedThreadFactory, so each
 * new thread takes its name from it. defaultSharedThreadPool hands back one static pool built at
 * class load.
 */
package app.thread2;

import androidx.annotation.NonNull;

import com.taobao.android.virtual_thread.face.ThreadNameFactory;
import com.taobao.android.virtual_thread.face.ThreadPoolFactory;

import threading.PoolThreadFactory;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 默认线程池工厂
 *
 */
public final class DefaultThreadPoolFactory implements ThreadPoolFactory {

    /**
     * 默认共享线程池，空闲线程 3 秒后回收
     */
    public static final ThreadPoolExecutor sharedThreadPool;

    static {
        // With zero core threads, an unbounded maximum and a SynchronousQueue, tasks are never
        // queued. Each one goes to an idle thread or a newly created one, and threads idle for 3
        // seconds exit, so a quiet pool shrinks to none.
        sharedThreadPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                3L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), new PoolThreadFactory(1));
    }

    @NonNull
    @Override
    public final ExecutorService createExecutorService(
            int corePoolSize, int maximumPoolSize,
            long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue, ThreadNameFactory threadNameFactory, RejectedExecutionHandler rejectedExecutionHandler) {
        return new ThreadPoolExecutor(
                corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
                new NamedThreadFactory(threadNameFactory), rejectedExecutionHandler
        );
    }

    @NonNull
    @Override
    public final ScheduledExecutorService createScheduledExecutorService(int corePoolSize, ThreadNameFactory threadNameFactory, RejectedExecutionHandler rejectedExecutionHandler) {
        // ScheduledThreadPoolExecutor keeps its own unbounded delay queue, so at most corePoolSize
        // threads run tasks. The rejection handler is consulted for tasks refused after shutdown.
        return new ScheduledThreadPoolExecutor(
                corePoolSize, new NamedThreadFactory(
                threadNameFactory), rejectedExecutionHandler
        );
    }

    @Override
    public final ExecutorService defaultSharedThreadPool() {
        // Every caller and every factory instance gets the same executor, so shutting it down
        // affects all of its users.
        return sharedThreadPool;
    }

    /**
     * 创建线程时为其自定义线程名的线程工厂
     */
    public static final class NamedThreadFactory implements ThreadFactory {

        public final ThreadNameFactory threadNameFactory;

        public NamedThreadFactory(ThreadNameFactory threadNameFactory) {
            this.threadNameFactory = threadNameFactory;
        }

        @Override
        public final Thread newThread(Runnable runnable) {
            // newThreadName is called once per created thread, so the name factory alone decides
            // whether names repeat.
            return new Thread(runnable, threadNameFactory.newThreadName());
        }
    }
}
