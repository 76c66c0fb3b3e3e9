// Stand-in for the outside interface ThreadPoolFactory (com.taobao.android.virtual_thread.face, not served): the members that the app calls, with plain default answers.
package com.taobao.android.virtual_thread.face;

public interface ThreadPoolFactory {
    java.util.concurrent.ExecutorService createExecutorService(int corePoolSize, int maximumPoolSize, long keepAliveTime, java.util.concurrent.TimeUnit unit, java.util.concurrent.BlockingQueue<Runnable> workQueue, ThreadNameFactory threadNameFactory, java.util.concurrent.RejectedExecutionHandler rejectedExecutionHandler);

    java.util.concurrent.ScheduledExecutorService createScheduledExecutorService(int corePoolSize, ThreadNameFactory threadNameFactory, java.util.concurrent.RejectedExecutionHandler rejectedExecutionHandler);

    Object defaultSharedThreadPool();
}
