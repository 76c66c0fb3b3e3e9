// Stand-in for the outside class BackgroundExecutor (com.googlecode.androidannotations.api, not served): AndroidAnnotations: runs the
// @Background methods that its generated classes hand it (a Runnable) on a pool of background threads.
package com.googlecode.androidannotations.api;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public BackgroundExecutor() {
    }

    public static void execute(Object task) {
        if (task instanceof Runnable) {
            POOL.execute((Runnable) task);
        }
    }
}
