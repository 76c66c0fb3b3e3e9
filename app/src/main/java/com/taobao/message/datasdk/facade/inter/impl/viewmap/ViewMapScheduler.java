package com.taobao.message.datasdk.facade.inter.impl.viewmap;

import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.threadpool.SaturativeExecutor;

/**
 * Thread scheduler which can process asynchronous conversation items&message items task and dont knock-on conversation task execute
 */
public class ViewMapScheduler {
    /**
     * thread pool  default:2~8 60 seconds
     */
    private static volatile SaturativeExecutor viewMapPool = new SaturativeExecutor(2, 8, "ViewMapPool", 60);

    static {
        // When the Coordinator does not set up a timeout for this pool, core threads are allowed
        // to time out instead, so idle threads are not kept forever.
        if (!Coordinator.setupTimeout(viewMapPool)) {
            viewMapPool.allowCoreThreadTimeOut(true);
        }
    }

    /**
     * Add asynchronous task into thread pool
     *
     * @param baseRunnable task
     */
    public static void doAsyncRun(BaseRunnable baseRunnable) {
        viewMapPool.execute(baseRunnable);
    }
}
