/*
 * Runs background work on one process-wide ThreadPoolExecutor, reached through the static runNow
 * methods or the shared instance. Runnables go through addTask and excuteTask, which wrap them in
 * TaskWrap so exceptions are caught and rejections are counted. Callables go through addTask and
 * submitTask and come back as Futures. The running flag and the mainThreadpool field are shared
 * state: destory clears both, after which new tasks are dropped with a log, and resume builds a
 * fresh executor. Tasks the executor refuses reach AbortPolicy, which resubmits them through
 * runNow.
 */
package com.alibaba.wireless.roc.util;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.ToastUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class CombineThreadPool {
    private static final String TAG = "CombineThreadPool";
    /**
     * Pool sizes derive from the processor count; with 4 processors the pool keeps 5 core threads
     * and allows up to 9.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int MAIN_CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAIN_MAX_POOL_SIZE = 2 * CPU_COUNT + 1;

    // 主优先级线程
    private static final ThreadFactory mainPriorityThreadFactory =
            new ThreadFactory() {
                // Numbers threads from 1 upward, so they are named mainPriorityAsyncTask #1, #2
                // and so on.
                private final AtomicInteger mCount = new AtomicInteger(1);

                public Thread newThread(Runnable r) {
                    return new Thread(r, "mainPriorityAsyncTask #" + mCount.getAndIncrement());
                }
            };
    /**
     * Created eagerly when the class loads, so the executor exists before the first call to
     * instance().
     */
    private static CombineThreadPool instance = new CombineThreadPool();

    /**
     * Only incremented in debug builds; TaskWrap reads it as its id, so in release builds every id
     * stays 0.
     */
    private static AtomicInteger taskCount = new AtomicInteger(0);

    public static CombineThreadPool instance() {
        return instance;
    }

    private CombineThreadPool() {
        this(MAIN_CORE_POOL_SIZE, MAIN_MAX_POOL_SIZE);
    }

    private CombineThreadPool(int mainCorePoolSize, int mainMaxPoolSize) {
        init(mainCorePoolSize, mainMaxPoolSize);
    }

    /**
     * volatile so that a pool swapped by resume or cleared by destory is seen by the threads that
     * submit tasks.
     */
    private volatile ThreadPoolExecutor mainThreadpool;

    private volatile boolean running;

    private void init(int mainCorePoolSize, int mainMaxPoolSize) {

        // Non-core threads idle for 20 seconds are retired. The LinkedBlockingQueue has no
        // capacity bound, so once the core threads are busy new tasks wait in the queue;
        // AbortPolicy with retry on handles tasks the executor refuses.
        mainThreadpool = new ThreadPoolExecutor(mainCorePoolSize, mainMaxPoolSize,
                20, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), mainPriorityThreadFactory, new AbortPolicy(true));
        running = true;
        if (Global.isDebug()) {
            Log.d(TAG, "create instance:" + toString());
        }
    }

    public static void runNow(Runnable r) {
        instance().runTaskNow(r);
    }

    public static <T> Future<T> runNow(Callable<T> c) {
        return instance().runTaskNow(c);
    }

    /**
     * @param r               任务
     */
    public void runTaskNow(Runnable r) {
        // Every public entry marks the task high priority, so the empty-task step in excuteTask
        // applies to all of them.
        addTask(r, true);
    }

    /**
     * @param c               任务
     */
    public <T> Future<T> runTaskNow(Callable<T> c) {
        // Returns null rather than a Future when the pool is stopped, missing, or the Callable is
        // null.
        return addTask(c, true);

    }

    /**
     * @param r               任务
     * @param isHighPriority 是否是高优先级任务
     */
    private void addTask(Runnable r, boolean isHighPriority) {
        if (!running) {
            Log.e(TAG, "addTask failed! thread pool running is false!");
            return;
        }

        if (Global.isDebug()) {
            Log.d(TAG, "addTask! an " + (isHighPriority ? "high" : "low") + " priority task enter!");
        }
        // The volatile field is read once into a local, so a concurrent destory cannot null it
        // between the check and the call.
        ThreadPoolExecutor pool = mainThreadpool;
        if (r == null || pool == null) {
            return;
        }
        excuteTask(pool, r, isHighPriority);
    }

    /**
     * @param c               任务
     * @param isHighPriority 是否是高优先级任务
     */
    private <T> Future<T> addTask(Callable<T> c, boolean isHighPriority) {
        if (!running) {
            Log.e(TAG, "addTask failed! thread pool running is false!");
            return null;
        }

        if (Global.isDebug()) {
            Log.d(TAG, "addTask! an " + (isHighPriority ? "high" : "low") + " priority task enter!");
        }
        ThreadPoolExecutor pool = mainThreadpool;
        if (c == null || pool == null) {
            return null;
        }

        return submitTask(pool, c, isHighPriority);

    }

    /**
     * Creates a new executor with the default sizes and sets running again, so addTask accepts
     * work after destory.
     */
    public void resume() {
        if (Global.isDebug()) {
            Log.d(TAG, "resume!");
        }
        init(MAIN_CORE_POOL_SIZE, MAIN_MAX_POOL_SIZE);
    }

    /**
     * running is cleared before shutdownNow so addTask stops accepting work first; shutdownNow
     * interrupts busy workers and drops queued tasks.
     */
    public void destory() {
        if (Global.isDebug()) {
            Log.d(TAG, "destroy!");
        }
        running = false;
        mainThreadpool.shutdownNow();
        mainThreadpool = null;
    }

    /**
     * @param pool            线程池
     * @param r               任务
     * @param isHighPriority 是否是高优先级任务
     */
    private void excuteTask(ThreadPoolExecutor pool, Runnable r, boolean isHighPriority) {
        if (Global.isDebug()) {
            taskCount.incrementAndGet();
        }
        // When the active count equals the core size, an empty task is queued and then removed
        // right away before the real task is handed over; remove only succeeds while the empty
        // task is still waiting in the queue.
        if (pool.getActiveCount() == pool.getCorePoolSize() && isHighPriority) {
            EmptyTask empty = new EmptyTask();
            // 如果核心线程都在运行则把高优先级任务送进等待队列
            // 这个空任务只是为了加入更多的线程，来执行高优先级任务
            pool.execute(empty);
            pool.remove(empty);
        }


        // A TaskWrap coming back from AbortPolicy is executed as is, so its rejectCount carries
        // over between retries.
        if (r instanceof TaskWrap) {
            pool.execute(r);
        } else {
            pool.execute(new TaskWrap(r));
        }


        if (Global.isDebug()) {
            Log.d(TAG, "executeTask! an " + (isHighPriority ? "high" : "low") + " priority task running!");
        }
    }

    private <T> Future<T> submitTask(ThreadPoolExecutor pool, Callable<T> c, boolean isHighPriority) {
        if (Global.isDebug()) {
            taskCount.incrementAndGet();
        }
        if (pool.getActiveCount() == pool.getCorePoolSize() && isHighPriority) {
            EmptyTask empty = new EmptyTask();
            // 如果核心线程都在运行则把高优先级任务送进等待队列
            // 这个空任务只是为了加入更多的线程，来执行高优先级任务
            pool.execute(empty);
            pool.remove(empty);
        }


        if (Global.isDebug()) {
            Log.d(TAG, "executeTask! an " + (isHighPriority ? "high" : "low") + " priority task running!");
        }
        // submit wraps the Callable in a FutureTask; if that is rejected, AbortPolicy sees the
        // FutureTask rather than a TaskWrap.
        return pool.submit(c);
    }

    /**
     * Handles tasks the executor refuses, such as those submitted after shutdownNow. With retry
     * on, a TaskWrap is resubmitted up to 11 times: rejectCount goes from 0 to 11 over successive
     * rejections, and the next rejection, seeing 11, gives up.
     */
    private static class AbortPolicy implements RejectedExecutionHandler {
        private boolean retry;

        public AbortPolicy(boolean retry) {
            this.retry = retry;
        }

        /**
         * Waits briefly and, if retry is enabled, resubmits the rejected task, or cancels it if it
         * is a future and the pool is stopped.
         *
         * @param r the runnable task requested to be executed
         * @param e the executor attempting to execute this task
         */
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            try {
                // The handler runs on the thread that called execute or submit, so that caller is
                // blocked for 100 ms on each rejection.
                Thread.sleep(100);
            } catch (Exception ex) {

            }
            if (Global.isDebug()) {
                Log.e(TAG, "Task " + r.toString() +
                        " rejected from " +
                        e.toString());

            }
            if (retry) {
                Log.e(TAG, "retry Task!");
                if (r != null && r instanceof TaskWrap) {
                    TaskWrap task = (TaskWrap) r;
                    if (task.rejectCount > 10) {
                        if (Global.isDebug()) {
                            ToastUtil.showToast("CombineThreadPool task has rejected more than 10 times");
                            // In debug builds this exception propagates out of execute to whoever
                            // submitted the task.
                            throw new IllegalStateException("task has rejected more than 10 times,Task " + r.toString() +
                                    " rejected from " +
                                    e.toString());
                        } else {
                            Log.e(TAG, "task has rejected more than 10 times");
                        }
                    } else {
                        task.rejectCount++;
                        Log.e(TAG, "task reject count:" + task.rejectCount);
                        CombineThreadPool.runNow(task);
                    }

                } else if (!instance().running && r instanceof Future) {
                    ((Future<?>) r).cancel(false);
                } else {
                    // Any other Runnable, including a FutureTask while running is true, is
                    // resubmitted through runNow and so gets a new TaskWrap with rejectCount 0.
                    CombineThreadPool.runNow(r);
                }
            }

        }
    }

    /**
     * Wraps a Runnable so that its exceptions are caught: debug builds show a toast and rethrow as
     * RuntimeException, release builds log and let the worker thread carry on.
     */
    private static class TaskWrap implements Runnable {
        private Runnable realTask;

        public int rejectCount;
        private int taskId;

        private TaskWrap(Runnable realTask) {
            // Reads the counter that excuteTask has just incremented, so in debug builds the id
            // follows the submission count.
            this.taskId = taskCount.get();
            this.realTask = realTask;
        }

        public void run() {
            if (Global.isDebug()) {
                Log.d("TaskWrap", "run start!id=task" + taskId + "");
            }

            try {
                realTask.run();
            } catch (Exception e) {
                if (Global.isDebug()) {
                    ToastUtil.showToast("CombineThreadPool TaskWrap catch exception");
                    throw new RuntimeException(e);
                } else {
                    Log.e(TAG, "TaskWrap.run! throw exception!", e);
                }
            }


            if (Global.isDebug()) {
                Log.d("TaskWrap", "run finish!id=task" + taskId);
            }
        }

    }

    /**
     * Does nothing; it exists only to be queued and then removed in excuteTask and submitTask.
     */
    class EmptyTask implements Runnable {
        @Override
        public void run() {
        }
    }
}
