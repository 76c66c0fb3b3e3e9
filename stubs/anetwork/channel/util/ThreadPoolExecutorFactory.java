// Stand-in for the network SDK class anetwork.channel.util.ThreadPoolExecutorFactory: the SDK's worker pools.
package anetwork.channel.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolExecutorFactory {
    private static final ThreadPoolExecutor BLOCKING = new ThreadPoolExecutor(2, 2, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    private static final ThreadPoolExecutor NON_BLOCKING = new ThreadPoolExecutor(4, 4, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    public static ThreadPoolExecutor getBlockingThreadPoolExecutor() {
        return BLOCKING;
    }

    public static ThreadPoolExecutor getNonBlockingThreadPoolExecutor() {
        return NON_BLOCKING;
    }
}
