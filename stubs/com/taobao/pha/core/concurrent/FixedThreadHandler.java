// Stand-in for the PHA container SDK class com.taobao.pha.core.concurrent.FixedThreadHandler: the process's one pool of a
// fixed number of threads (one per processor), used when the app's settings ask for a fixed pool.
package com.taobao.pha.core.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class FixedThreadHandler implements IThreadHandler {
    private final ExecutorService executor;

    private FixedThreadHandler() {
        final AtomicInteger number = new AtomicInteger(0);
        executor = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "PHA-Fixed-" + number.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    private static final class Holder {
        static final FixedThreadHandler INSTANCE = new FixedThreadHandler();
    }

    public static FixedThreadHandler getInstance() { return Holder.INSTANCE; }

    @Override
    public Future<?> post(Runnable runnable) { return executor.submit(runnable); }

    @Override
    public <T> Future<T> post(Callable<T> callable) { return executor.submit(callable); }
}
