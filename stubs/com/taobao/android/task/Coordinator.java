// Stand-in for the UI SDK class Coordinator: runs background work on one shared pool of worker threads.
package com.taobao.android.task;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Coordinator {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable arg0) {
        EXECUTOR.execute(arg0);
    }

    public static Executor getCurrentExecutor() {
        return EXECUTOR;
    }
}
