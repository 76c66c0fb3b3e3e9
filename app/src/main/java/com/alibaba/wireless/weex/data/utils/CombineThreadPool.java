/*
 * Runs background work on one shared ThreadPoolExecutor held by a singleton, with static runNow
 * entry points for Runnable and Callable tasks. Runnables are wrapped in TaskWrap, which logs or
 * rethrows their exceptions, while Callables go through submit and come back as a Future. Both
 * paths check the running flag and the current pool before handing work over, and both first push
 * a no-op task when all core threads are busy. A rejected task is sent back through runNow after a
 * short pause, and a wrapped task is retried only a bounded number of times. destory stops the
 * pool and clears it; resume builds a fresh one.
 */
package com.alibaba.wireless.weex.data.utils;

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
    private static final int MAIN_CORE_POOL_SIZE = 10;
    private static final int MAIN_MAX_POOL_SIZE = MAIN_CORE_POOL_SIZE + 5;

    private static CombineThreadPool instance = new CombineThreadPool();
    /**
     * Volatile so a pool swapped in by resume or cleared by destory is seen by every submitting
     * thread; readers copy it to a local before use.
     */
    private volatile ThreadPoolExecutor mainThreadpool;

    /**
     * Set by init and cleared by destory; checked before each submission and by the rejection
     * handler to decide whether to cancel a Future.
     */
    private volatile boolean running;

    public static CombineThreadPool instance() {
        return instance;
    }

    private CombineThreadPool() {
        this(MAIN_CORE_POOL_SIZE, MAIN_MAX_POOL_SIZE);
    }

    private CombineThreadPool(int corePoolSize, int maxPoolSize) {
        init(corePoolSize, maxPoolSize);
    }

    private void init(int corePoolSize, int maxPoolSize) {
        // Core 10, max 15, with idle threads above the core timing out after 20 seconds; the queue
        // has no explicit bound, so execute queues work while the pool is open and rejections come
        // mainly after shutdown.
        mainThreadpool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 20, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                mainPriorityThreadFactory,
                new AbortPolicy(true));

        running = true;
        if ( Global.isDebug() ) {
            Log.d(TAG, "create instance:" + toString());
        }
    }

    public static void runNow(Runnable runnable) {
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

    private void addTask(Runnable runnable, boolean highPriority) {
        if (!running) {
            Log.e(TAG, "addTask failed! thread pool running is false!");
            return;
        }
        if ( Global.isDebug() ) {
            Log.d(TAG, "addTask! an " + (highPriority ? "high" : "low") + " priority task enter!");
        }
        // The volatile field is read once so that a concurrent destory nulling it cannot slip in
        // between the null check and the call.
        ThreadPoolExecutor pool = mainThreadpool;
        if (runnable == null || pool == null) {
            return;
        }

        excuteTask(pool, runnable, highPriority);
    }

    private <T> Future<T> addTask(Callable<T> callable, boolean highPriority) {
        if (!running) {
            Log.e(TAG, "addTask failed! thread pool running is false!");
            // Callers get null instead of a Future when the pool is stopped or the task is null,
            // so they must check before calling get.
            return null;
        }
        if ( Global.isDebug() ) {
            Log.d(TAG, "addTask! an " + (highPriority ? "high" : "low") + " priority task enter!");
        }
        ThreadPoolExecutor pool = mainThreadpool;
        if (callable == null || pool == null) {
            return null;
        }
        return submitTask(pool, callable, highPriority);
    }


    //恢复创建
    public void resume() {
        if ( Global.isDebug() ) {
            Log.d(TAG, "resume!");
        }
        // Builds a new executor and sets running back to true; tasks dropped by the earlier
        // shutdownNow are not restored.
        init(MAIN_CORE_POOL_SIZE, MAIN_MAX_POOL_SIZE);
    }

    //停止销毁
    public void destory() {
        if ( Global.isDebug() ) {
            Log.d(TAG, "destroy!");
        }
        // The flag drops first so addTask refuses new work before the pool is torn down;
        // shutdownNow interrupts running workers, and the list of queued tasks it returns is
        // ignored.
        running = false;
        mainThreadpool.shutdownNow();
        mainThreadpool = null;
    }

    /**
     * Shared by both submit paths and by TaskWrap ids; it only advances in debug builds.
     */
    private static AtomicInteger taskCount = new AtomicInteger(0);


    private void excuteTask(ThreadPoolExecutor threadpool, final Runnable runnable, boolean highPriority) {
        if ( Global.isDebug() ) {
            int id = taskCount.incrementAndGet(); //定位线程运行异常的时候使用 debug版打开
        }

        long start = System.currentTimeMillis();
        // Both public paths pass highPriority true, so this fires whenever active threads equal
        // the core size: with core 10 and 10 busy threads, a no-op EmptyTask is executed and then
        // pulled straight back out of the queue before the real task goes in.
        if (threadpool.getActiveCount() == threadpool.getCorePoolSize() && highPriority) {
            EmptyTask e = new EmptyTask();
            threadpool.execute(e);
            threadpool.remove(e);
        }
        long end = System.currentTimeMillis();

        // Tasks that are already wrapped, such as those re-sent by AbortPolicy, are not wrapped a
        // second time, so their rejectCount is kept.
        if ( runnable instanceof TaskWrap ) {
            threadpool.execute(runnable);
        } else {
            threadpool.execute(new TaskWrap(runnable));
        }

        if ( Global.isDebug() ) {
            Log.d(TAG, "executeTask! an " + (highPriority ? "high" : "low") + " priority task running!");
        }
    }

    private <T> Future<T> submitTask(ThreadPoolExecutor threadpool, Callable<T> callable, boolean highPriority) {
        if ( Global.isDebug() ) {
            int id = taskCount.incrementAndGet(); //定位线程运行异常的时候使用 debug版打开
        }

        if (threadpool.getActiveCount() == threadpool.getCorePoolSize() && highPriority) {
            EmptyTask e = new EmptyTask();
            threadpool.execute(e);
            threadpool.remove(e);
        }
        if ( Global.isDebug() ) {
            Log.d(TAG, "executeTask! an " + (highPriority ? "high" : "low") + " priority task running!");
        }
        // submit wraps the Callable in a FutureTask rather than a TaskWrap, so its exceptions are
        // held in the returned Future and are not logged here.
        return threadpool.submit(callable);
    }

    class EmptyTask implements Runnable {

        @Override
        public void run() {
            //空任务
        }
    }

    private static class TaskWrap implements Runnable {

        private Runnable realTask;
        private int taskId;

        private TaskWrap(Runnable runnable) {
            // Reads the counter's current value; since the counter only grows in debug builds,
            // every task id is 0 in release builds.
            this.taskId = taskCount.get();
            this.realTask = runnable;
        }

        //用于统计相同拒绝任务被拒绝的次数
        public int rejectCount;

        @Override
        public void run() {
            if ( Global.isDebug() ) {
                Log.d("TaskWrap", "run start!id=task"+taskId);
            }
            try {
                // Only Exception is caught; an Error passes through in every build.
                realTask.run();
            } catch (Exception e) {
                //除开发版,异常直接捕获并打印日志!
                //开发版一律让异常抛出!
                if ( Global.isDebug() ) {
                    ToastUtil.showToast("CombineThreadPool TaskWrap catch exception");
                    // In debug builds the exception is rethrown wrapped after the toast, so it
                    // escapes the worker thread.
                    throw new RuntimeException(e);
                } else {
                    Log.e(TAG, "TaskWrap.run! throw exception!", e);
                }
            }
            if ( Global.isDebug() ) {
                Log.d("TaskWrap", "run finish!id=task"+taskId);
            }
        }
    }

    private static class AbortPolicy implements RejectedExecutionHandler {
        private boolean retry;

        public AbortPolicy(boolean retry) {
            this.retry = retry;
        }

        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
            try {
                // The 100 ms sleep runs on the thread that called execute, so every rejection
                // blocks that caller.
                Thread.sleep(100);
            } catch (Exception e) {
                //nothing to do
            }
            if ( Global.isDebug() ) {
                Log.e(TAG, "Task " + runnable.toString() + " rejected from " + threadPoolExecutor.toString());
            }

            //会重试的
            if (retry) {
                Log.e(TAG, "retry Task!");
                //让任务继续执行！
                if (runnable != null && runnable instanceof TaskWrap) {
                    TaskWrap task = (TaskWrap) runnable;

                    // A TaskWrap is re-sent while its rejectCount is 0 through 10, which gives it
                    // 11 retries; on the twelfth rejection it throws in debug builds or is logged
                    // and dropped.
                    if (task.rejectCount > 10) {
                        if ( Global.isDebug() ) {
                            ToastUtil.showToast("CombineThreadPool task has rejected more than 10 times");
                            throw new IllegalStateException("task has rejected more than 10 times,Task " + runnable.toString()
                                    + " rejected from " + threadPoolExecutor.toString());
                        } else {
                            Log.e(TAG, "task has rejected more than 10 times");
                            return;
                        }
                    }
                    task.rejectCount++;
                    Log.e(TAG, "task reject count:" + task.rejectCount);
                    // This goes back through addTask, so if the pool has been stopped the task is
                    // only logged and dropped, not rejected again.
                    runNow(task);
                } else if (!instance().running && runnable instanceof Future) {
                    ((Future<?>) runnable).cancel(false);
                } else {
                    // Reached for unwrapped tasks, mostly FutureTasks from submit while the pool
                    // is still running. runNow wraps the task in a TaskWrap, so the caller's
                    // Future still gets the result, and any later rejection counts against that
                    // new wrapper. When the pool is stopped, a rejected Future is instead
                    // cancelled above without interrupting, so its get throws
                    // CancellationException.
                    runNow(runnable);
                }
            }
        }
    }

    private static final ThreadFactory mainPriorityThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Numbers threads from 1 in creation order, using one counter shared by every pool
            // built with this factory.
            return new Thread(r, "mainPriorityAsyncTask #" + mCount.getAndIncrement());
        }
    };
}
