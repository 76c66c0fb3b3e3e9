/*
 * Holds a single-thread executor for launcher statistics whose worker thread has a fixed name. The
 * nested holder delays creating it until EXECUTOR is first read.
 */
package com.taobao.android.launcher.statistics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

class LazyExecutor {

    static class Startup {

        static final ExecutorService EXECUTOR = Executors
                .newSingleThreadExecutor(new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "debug-launcher-statistics");
                    }
                });
    }
}
