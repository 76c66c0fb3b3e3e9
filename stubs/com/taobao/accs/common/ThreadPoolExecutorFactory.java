// Stand-in for the ACCS push-channel SDK class ThreadPoolExecutorFactory: the channel's
// background executor.
package com.taobao.accs.common;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolExecutorFactory {

    private static final ScheduledThreadPoolExecutor EXECUTOR = new ScheduledThreadPoolExecutor(2, new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "accs-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    public static ScheduledThreadPoolExecutor getScheduledExecutor() {
        return EXECUTOR;
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
