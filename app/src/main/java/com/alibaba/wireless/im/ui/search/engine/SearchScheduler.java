/*
 * Runs search work on one static thread pool shared by all identities in the process.
 */
package com.alibaba.wireless.im.ui.search.engine;

import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.threadpool.SaturativeExecutor;

public class SearchScheduler {

    private volatile static SaturativeExecutor searchPool;

    static {
        searchPool = new SaturativeExecutor(6, 8, "SearchPool", 30);
        // If Coordinator does not set up timeouts for the pool, idle core threads are allowed to
        // time out instead of staying alive.
        if(!Coordinator.setupTimeout(searchPool)) {
            searchPool.allowCoreThreadTimeOut(true);
        }
    }

    public static void doAsyncRun(BaseRunnable runnable) {
        searchPool.execute(runnable);
    }

}
