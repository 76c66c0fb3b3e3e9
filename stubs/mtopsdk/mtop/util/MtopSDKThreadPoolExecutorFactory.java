// Stand-in for the mtop SDK class mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory: the SDK's worker threads.
package mtopsdk.mtop.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class MtopSDKThreadPoolExecutorFactory {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static volatile ExecutorService executor;

    public static ExecutorService getDefaultThreadPoolExecutor() {
        if (executor == null) {
            synchronized (MtopSDKThreadPoolExecutorFactory.class) {
                if (executor == null) {
                    executor = Executors.newCachedThreadPool(new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread t = new Thread(r, "mtopsdk-" + COUNT.incrementAndGet());
                            t.setDaemon(true);
                            return t;
                        }
                    });
                }
            }
        }
        return executor;
    }

    /** Runs SSR callbacks of one request (same key) one after another. */
    public static Future<?> submitSsrCallbackTask(int key, Runnable runnable) {
        ExecutorService[] lanes = ssrLanes();
        return lanes[(key & 0x7fffffff) % lanes.length].submit(runnable);
    }

    private static volatile ExecutorService[] ssrLanes;

    private static ExecutorService[] ssrLanes() {
        if (ssrLanes == null) {
            synchronized (MtopSDKThreadPoolExecutorFactory.class) {
                if (ssrLanes == null) {
                    ExecutorService[] lanes = new ExecutorService[4];
                    for (int i = 0; i < lanes.length; i++) {
                        lanes[i] = Executors.newSingleThreadExecutor();
                    }
                    ssrLanes = lanes;
                }
            }
        }
        return ssrLanes;
    }

    public static Future<?> submit(Runnable runnable) {
        return getDefaultThreadPoolExecutor().submit(runnable);
    }
}
