/*
 * A thread pool that times every task passed to execute and reports any task whose run takes
 * longer than the shared timeout threshold. execute wraps each command in AsyncRunnableWrapper
 * before queuing it. The wrapper measures the run in wall-clock milliseconds, reads the threshold
 * from Global and hands slow tasks to ErrorReporter with the async task type.
 */
package com.taobao.android.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class AsyncTaskExecutor extends ThreadPoolExecutor {

    public AsyncTaskExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    @Override
    public void execute(Runnable command) {
        super.execute(new AsyncRunnableWrapper(command));
    }

    static class AsyncThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(Runnable r) {
            // Names each new thread after the runtime class of the runnable the pool passes in.
            return new Thread(r, r.getClass().getName());
        }
    }

    private static class AsyncRunnableWrapper implements Runnable, TaskReporter {
        private final Runnable runnable;

        public AsyncRunnableWrapper(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            long start = System.currentTimeMillis();
            // If the task throws, the exception propagates before timing finishes, so a failing
            // task is never reported as slow.
            runnable.run();
            long cost = System.currentTimeMillis() - start;
            // The comparison is strict: with the default threshold of 3000, a 3000 ms run is not
            // reported but a 3001 ms run is.
            if (cost > Global.getTimeoutThreshold()) {
                report(runnable, cost, Global.TYPE_ASYNC);
            }
        }

        @Override
        public void report(Runnable runnable, long cost, String type) {
            ErrorReporter.reportCoordinatorTimeout(RunnableNameUtil.getInnerRunnableName(runnable), cost, type);
        }
    }
}
