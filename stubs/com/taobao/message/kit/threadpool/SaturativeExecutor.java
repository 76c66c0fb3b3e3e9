// Stand-in for the message SDK class com.taobao.message.kit.threadpool.SaturativeExecutor (outside code, not in
// the tree): a ThreadPoolExecutor with a bounded queue and named threads.
package com.taobao.message.kit.threadpool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SaturativeExecutor extends ThreadPoolExecutor {

    private static final int DEFAULT_CAPACITY = 1024;
    private static final int DEFAULT_KEEP_ALIVE_SECONDS = 30;

    public SaturativeExecutor() {
        this(1, Runtime.getRuntime().availableProcessors());
    }

    public SaturativeExecutor(int coreSize, int maxSize) {
        this(coreSize, maxSize, "SaturativeExecutor");
    }

    public SaturativeExecutor(int coreSize, int maxSize, int queueCapacity) {
        super(coreSize, Math.max(coreSize, maxSize), DEFAULT_KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(queueCapacity), factory("SaturativeExecutor"));
    }

    public SaturativeExecutor(int coreSize, int maxSize, String name) {
        this(coreSize, maxSize, name, DEFAULT_KEEP_ALIVE_SECONDS);
    }

    public SaturativeExecutor(int coreSize, int maxSize, String name, int keepAliveSeconds) {
        super(coreSize, Math.max(coreSize, maxSize), keepAliveSeconds, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(DEFAULT_CAPACITY), factory(name));
    }

    private static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name + "-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        };
    }
}
