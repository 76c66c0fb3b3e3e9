// Stand-in for the message SDK class com.taobao.message.kit.core.DefalutScheduler (outside code, not in the tree):
// runs work on a shared background thread pool.
package com.taobao.message.kit.core;

import com.taobao.message.kit.threadpool.BaseRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DefalutScheduler implements Scheduler {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    @Override
    public void run(BaseRunnable runnable) {
        POOL.execute(runnable);
    }
}
