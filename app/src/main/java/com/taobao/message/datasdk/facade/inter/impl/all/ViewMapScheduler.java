/*
 * Runs view map background work, such as reconciliation, on one shared static SaturativeExecutor
 * named ViewMapPool, built with 3 and 8 as its size arguments.
 */
package com.taobao.message.datasdk.facade.inter.impl.all;

import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.threadpool.SaturativeExecutor;

public class ViewMapScheduler {

    private static volatile SaturativeExecutor searchPool = new SaturativeExecutor(3, 8, "ViewMapPool");

    static {
        // When Coordinator.setupTimeout returns false, the pool's core threads are allowed to time
        // out instead.
        if (!Coordinator.setupTimeout(searchPool)) {
            searchPool.allowCoreThreadTimeOut(true);
        }
    }

    public static void doAsyncRun(BaseRunnable baseRunnable) {
        searchPool.execute(baseRunnable);
    }


}
