// Stand-in for the IM SDK class WVThreadPool (com.alibaba.mobileim.extra.xblink.thread.WVThreadPool): the web container's shared thread pool, which runs the tasks handed to it off the calling thread (only the members that the app calls).
package com.alibaba.mobileim.extra.xblink.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WVThreadPool {
    private static final WVThreadPool instance = new WVThreadPool();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static WVThreadPool getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        if (task != null) {
            executor.execute(task);
        }
    }
}
