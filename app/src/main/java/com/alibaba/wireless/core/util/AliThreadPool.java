/*
 * Runs asynchronous work through one shared singleton that holds two ThreadPoolExecutors. runNow
 * sends tasks to a high-priority pool and runInBackground sends them to a pool of low-priority
 * threads. runInSingleThreadPool uses a separate one-thread pool that runs tasks in order.
 * Runnables are wrapped in TaskWrap so their exceptions are caught, while Callables are submitted
 * directly and return a Future. destory shuts both main pools down and clears running, so later
 * tasks are logged and dropped until resume rebuilds the pools through init.
 */
package com.alibaba.wireless.core.util;

import android.os.Process;

import com.alibaba.wireless.util.ToastUtil;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 提供提交异步任务接口<br>
 * 
 */
public class AliThreadPool {

    private static final String TAG = "AliThreadPool";
    /**
     * Shared by the background pool and the single-thread pool, so one counter numbers the threads
     * of both from 1; LowPriorityThread also lowers the Android thread priority.
     */
    private static final ThreadFactory mainPriorityThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            Thread t = new LowPriorityThread(r, "LowPriorityAsyncTask #" + mCount.getAndIncrement());

            t.setPriority(Thread.MIN_PRIORITY);

            return t;
        }
    };

    private static final ThreadFactory hightPriorityThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "HighPriorityAsyncTask #" + mCount.getAndIncrement());
        }
    };

    private static class LowPriorityThread extends Thread {

        private LowPriorityThread(Runnable runnable, String threadName) {
            super(runnable, threadName);
        }

        @Override
        public void run() {
            // Process.setThreadPriority with no thread id changes the calling thread, so it must
            // run here on the new thread and not in the constructor, which runs on the creating
            // thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            super.run();
        }
    }

    /**
     * Created eagerly when the class loads, so instance() needs no locking.
     */
    private static AliThreadPool instance = new AliThreadPool();
    /**
     * Incremented only in debug builds; each TaskWrap copies its value when it is built, so
     * outside debug that value stays 0.
     */
    private static AtomicInteger taskCount = new AtomicInteger(0);

    /**
     * common background thread pool <br>
     * 
     * 
     */
    private ThreadPoolExecutor mainThreadpool;
    /**
     * 用于处理一些实时性比较高的异步任务的高优先级线程池 <br>
     * 
     * 
     */
    private ThreadPoolExecutor highPriorityThreadpool;
    private boolean running;

    private static final int MAIN_CORE_POOL_SIZE = 5;
    private static final int MAIN_MAX_POOL_SIZE = 58;

    private static final int HIGH_CORE_POOL_SIZE = 8;
    private static final int HIGH_MAXPOOLSIZE = 30;

    /**
     * With a bounded queue the executor grows past core size only when the queue is full: with 5
     * core threads busy, tasks 6 to 35 wait, the 36th starts a sixth thread, and beyond 58 threads
     * plus 30 queued tasks work is rejected. The high pool queues just one task before adding
     * threads up to 30.
     */
    private int MAIN_QUEUE_POOL_SIZE = 30;

    private int HIGHT_PRIORITY_QUEUE_POOL_SIZE = 1;

    private AliThreadPool() {
        this(MAIN_CORE_POOL_SIZE, MAIN_MAX_POOL_SIZE, HIGH_CORE_POOL_SIZE, HIGH_MAXPOOLSIZE);
    }

    private AliThreadPool(int mainCorePoolSize, int mainMaxSize, int highCorePoolSize, int highMaxSize) {
        init(mainCorePoolSize, mainMaxSize, highCorePoolSize, highMaxSize);
    }

    public static AliThreadPool instance() {
        return instance;
    }

    private void init(int mainCorePoolSize, int mainMaxSize, int highCorePoolSize, int highMaxSize) {
        // Threads above the core count exit after 20 idle seconds; only the high-priority pool's
        // AbortPolicy retries rejected tasks.
        mainThreadpool = new ThreadPoolExecutor(mainCorePoolSize, mainMaxSize, 20L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(
                                MAIN_QUEUE_POOL_SIZE), mainPriorityThreadFactory, new AbortPolicy(false));
        highPriorityThreadpool = new ThreadPoolExecutor(highCorePoolSize, highMaxSize, 20L, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(
                                HIGHT_PRIORITY_QUEUE_POOL_SIZE), hightPriorityThreadFactory, new AbortPolicy(true));

        running = true;

        if (Global.isDebug()) {
            Log.d(TAG, "create instance:" + toString());
        }
    }

    /**
     * 立即执行<br>
     * 
     * @param runnable
     */
    public static void runNow(Runnable runnable) {
        System.currentTimeMillis();
        instance().runTaskNow(runnable);
    }

    public static <T> Future<T> runNow(Callable<T> task) {
        return instance().runTaskNow(task);
    }

    public void runTaskNow(Runnable runnable) {
        addTask(runnable, true);
    }

    public <T> Future<T> runTaskNow(Callable<T> task) {
        return addTask(task, true);
    }

    /** One low-priority thread for tasks that must run one after another, in the order given. */
    private final ThreadPoolExecutor singleThreadpool = new ThreadPoolExecutor(1, 1, 20L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), mainPriorityThreadFactory);

    /**
     * Null is ignored; the queue is unbounded, so tasks are not rejected for lack of room, and
     * destory does not shut this pool down.
     */
    public void runInSingleThreadPool(Runnable runnable) {
        if (null != runnable) {
            singleThreadpool.execute(runnable);
        }
    }

    /**
     * 后台执行<br>
     * 
     * @param runnable
     */
    public static void runInBackground(Runnable runnable) {
        instance().runTaskInBackground(runnable);
    }




    public static <T> Future<T> runInBackground(Callable<T> task) {
        return instance().runTaskInBackground(task);
    }

    public void runTaskInBackground(Runnable runnable) {
        addTask(runnable, false);
    };

    public <T> Future<T> runTaskInBackground(Callable<T> task) {
        return addTask(task, false);
    }

    private void addTask(Runnable task, boolean highPriority) {
        if (!running) {
            Log.e(TAG, "addTask failed! thread pool running is false!");
            return;
        }

        if (null != task) {
            ThreadPoolExecutor pool = null;
            if (highPriority) {
                pool = highPriorityThreadpool;
            } else {
                pool = mainThreadpool;
            }

            excuteTask(pool, task, highPriority);
        }
    }

    /**
     * Returns null when the pool is not running or the task is null, so callers of the Callable
     * variants must check the Future before use.
     */
    private <T> Future<T> addTask(Callable<T> task, boolean highPriority) {
        Future<T> future = null;

        if (!running) {
            Log.e(TAG, "addTask failed! thread pool running is false!");
            return future;
        }

        if (null != task) {
            ThreadPoolExecutor pool = null;
            if (highPriority) {
                pool = highPriorityThreadpool;
            } else {
                pool = mainThreadpool;
            }


            future = submitTask(pool, task, highPriority);
        }

        return future;
    }

    public void resume() {
        init(MAIN_CORE_POOL_SIZE, MAIN_MAX_POOL_SIZE, HIGH_CORE_POOL_SIZE, HIGH_MAXPOOLSIZE);
    }

    /**
     * shutdownNow interrupts running tasks and discards queued ones; running is cleared before the
     * pools are nulled, so addTask returns before touching them.
     */
    public void destory() {
        running = false;
        highPriorityThreadpool.shutdownNow();
        mainThreadpool.shutdownNow();

        highPriorityThreadpool = null;
        mainThreadpool = null;
    }

    /**
     * emptyNeeded carries the highPriority flag, so only the high pool takes this path. When every
     * core thread is active, an EmptyTask is executed and then removed. If the one-slot queue is
     * free, the task is queued and taken back at once. If the slot is taken, execute starts an
     * extra thread for it, and that thread can then take the waiting work.
     */
    private void excuteTask(ThreadPoolExecutor pool, Runnable task, boolean emptyNeeded) {
        if (Global.isDebug()) {
            taskCount.incrementAndGet();
        }

        if (pool.getActiveCount() == pool.getCorePoolSize() && emptyNeeded) {
            Runnable r = new EmptyTask();
            pool.execute(r);
            pool.remove(r);
        }

        if (task instanceof TaskWrap) {
            pool.execute(task);
        } else {
            pool.execute(new TaskWrap(task));
        }
    }


    private <T> Future<T> submitTask(ThreadPoolExecutor pool, Callable<T> task, boolean emptyNeeded) {
        if (Global.isDebug()) {
            taskCount.incrementAndGet();
        }

        if (pool.getActiveCount() == pool.getCorePoolSize() && emptyNeeded) {
            Runnable r = new EmptyTask();
            pool.execute(r);
            pool.remove(r);
        }

        // submit wraps the Callable in a FutureTask, which stores any exception for Future.get to
        // rethrow instead of passing through TaskWrap.
        return pool.submit(task);
    }

    private static class TaskWrap implements Runnable {
        private int taskId = taskCount.get();
        private Runnable realTask;
        public int rejectCount;

        private TaskWrap(Runnable runnable) {
            realTask = runnable;
        }

        @Override
        public void run() {
            // Only Exception is caught, so Errors escape; in debug builds the rethrow ends the
            // worker thread, otherwise the failure is logged and the thread keeps serving tasks.
            try {
                realTask.run();
            } catch (Exception e) {
                if (Global.isDebug()) {
                    ToastUtil.showToast("AliThreadPool TaskWrap catch exception");
                    throw new RuntimeException(e);
                } else {
                    Log.e(TAG, "TaskWrap.run! throw exception!", e);
                }
            }
        }
    }

    class EmptyTask implements Runnable {

        @Override
        public void run() {
        }
    }


    /**
     * 任务拒绝策略<br>
     * 
     * 
     */
    private static class AbortPolicy implements RejectedExecutionHandler {

        private boolean retry;

        public AbortPolicy(boolean retry) {
            this.retry = retry;
        }

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // A rejected high-priority TaskWrap goes to the background pool unwrapped; if that
            // pool also rejects it, its non-retrying policy drops it, and the caller sees no
            // exception.
            if (retry && (null != r) && r instanceof TaskWrap) {
                TaskWrap task = (TaskWrap) r;
                // Submitted tasks arrive as FutureTask, not TaskWrap, so they are not retried.
                AliThreadPool.runInBackground(task.realTask);
            } else if (r instanceof Future) {
                // Dropped submitted tasks are cancelled so that their Future completes.
                ((Future<?>) r).cancel(false);
            }
        }
    }
}
