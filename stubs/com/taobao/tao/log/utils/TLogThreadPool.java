// Stand-in for the TLog logging SDK class TLogThreadPool: the log writer's work thread: tasks run in order on one thread.
package com.taobao.tao.log.utils;

import android.util.Log;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TLogThreadPool {
    private static final TLogThreadPool INSTANCE = new TLogThreadPool();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TLogThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
