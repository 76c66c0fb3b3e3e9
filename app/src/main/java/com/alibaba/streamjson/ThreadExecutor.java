/*
 * Runs stream-parsing tasks on one shared pool of four threads and lets even the core threads exit
 * after 120 idle seconds; submit hands back the task's Future.
 */
package com.alibaba.streamjson;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class ThreadExecutor {
    private static class Factory implements ThreadFactory {
        AtomicInteger seq = new AtomicInteger(0);
        String name;
        Factory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable runable) {
            // Names run Stream-Json1, Stream-Json2 and so on, because the counter starts at 0 and
            // is incremented before use; priority 5 is the normal thread priority.
            Thread t = new Thread(runable, name + seq.incrementAndGet());
            t.setPriority(5);
            return t;
        }
    }

    /**
     * The deque has no bound, so tasks beyond four wait in it instead of adding threads.
     */
    private static ThreadPoolExecutor streamExecutor = new ThreadPoolExecutor(4, 4, 120, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new Factory("Stream-Json"));
    static {
        streamExecutor.allowCoreThreadTimeOut(true);
    }

    public static <T> Future<T> submit(Callable<T> callable) {
        return streamExecutor.submit(callable);
    }
}
