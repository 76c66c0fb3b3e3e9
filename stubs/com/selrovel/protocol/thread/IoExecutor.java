// Stand-in for the LWP (long-link IM protocol) SDK class IoExecutor: runs tasks on its own single background thread, in order.
package com.selrovel.protocol.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IoExecutor {
    private final ExecutorService executor;

    public IoExecutor(final String name) {
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        });
    }

    public void execute(Task task) { executor.execute(task); }

    public void shutdown() { executor.shutdown(); }

    /** A named unit of work. */
    public abstract static class Task implements Runnable {
        private final String name;
        public Task(String name) { this.name = name; }
        public String getName() { return name; }
    }
}
