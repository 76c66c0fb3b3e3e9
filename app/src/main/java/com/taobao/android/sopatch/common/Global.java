/*
 * Holds process-wide settings, the Android context, an app version string and a background
 * executor, in a single lazily created instance. Context and version are plain fields that must be
 * set before any reader needs them. The executor is created on first request unless one was
 * injected through setExecutor, and replacing the built-in one shuts it down.
 */
package com.taobao.android.sopatch.common;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Global {

    static {
        Dog.watch(226, "com.taobao.android:sopatch");
    }

    private Global() {
    }

    /**
     * Holder's static initializer runs on the first call here, so the instance is built lazily,
     * exactly once, by class initialization.
     */
    public static Global instance() {
        return Holder.INSTANCE;
    }


    private Context context;

    public Context context() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private String appVersion;

    public String appVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    private Executor executor;

    /**
     * Double-checked creation: the unlocked null test skips locking once an executor exists, and
     * the second test inside the lock stops two threads from each building a pool.
     */
    public Executor executor() {
        if (executor == null) {
            synchronized (this) {
                if (executor == null) {
                    executor = new InnerExecutor();
                }
            }
        }
        return executor;
    }

    /**
     * A null argument is ignored and keeps the current executor; after this call, executor()
     * returns the injected one and never builds a new pool.
     */
    public void setExecutor(Executor executor) {
        if (executor == null) return;
        synchronized (this) {
            // only the built-in executor is owned here and may be shut down
            if (this.executor != null && this.executor instanceof InnerExecutor) {
                ((InnerExecutor) this.executor).shutdown();
            }
            this.executor = executor;
        }
    }

    /**
     * Runs submitted tasks one at a time, in submission order, on a thread named "sopatch".
     */
    private static class InnerExecutor implements Executor {

        static {
            Dog.watch(226, "com.taobao.android:sopatch");
        }

        /**
         * With a core size of zero, an unbounded queue and a keep-alive of zero, at most one
         * worker runs; it exits once the queue is empty, and the next execute starts a new one.
         */
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
                0, 1,
                0L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "sopatch");
            }
        });

        @Override
        public void execute(Runnable command) {
            threadPool.execute(command);
        }

        /**
         * Previously queued tasks still run, but any later execute on this pool is rejected.
         */
        public void shutdown() {
            threadPool.shutdown();
        }
    }

    private static class Holder {
        static {
            Dog.watch(226, "com.taobao.android:sopatch");
        }

        private static final Global INSTANCE = new Global();
    }
}
