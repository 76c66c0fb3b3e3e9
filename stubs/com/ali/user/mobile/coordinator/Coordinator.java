// Stand-in for the account-login SDK (com.ali.user.mobile) class Coordinator: the login SDK's own thread pool, which
// runs the tasks handed to it in the background.
package com.ali.user.mobile.coordinator;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class Coordinator {
    private static final AtomicInteger sThreadCount = new AtomicInteger();

    public static final ThreadPoolExecutor sThreadPoolExecutor = new ThreadPoolExecutor(
            2, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "AliUserCoordinator-" + sThreadCount.incrementAndGet());
                }
            });

    static {
        sThreadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    public static void execute(Runnable runnable) {
        if (runnable != null) {
            sThreadPoolExecutor.execute(runnable);
        }
    }
}
