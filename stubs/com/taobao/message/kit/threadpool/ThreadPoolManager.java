// Stand-in for the message SDK class com.taobao.message.kit.threadpool.ThreadPoolManager (outside code, not in the
// tree): the SDK's shared pools, one for parallel work and one that runs tasks one after another.
package com.taobao.message.kit.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final ExecutorService serialExecutor = Executors.newSingleThreadExecutor();

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void doAsyncRun(BaseRunnable runnable) {
        executor.execute(runnable);
    }

    public void doSerialAsyncRun(BaseRunnable runnable) {
        serialExecutor.execute(runnable);
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
