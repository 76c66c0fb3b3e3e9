// Stand-in for the account-login SDK (com.ali.user.mobile) class BackgroundExecutor: runs the SDK's background work (a Runnable)
// on a pool of background threads.
package com.ali.user.mobile.core.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static java.lang.Object execute(java.lang.Runnable p0) {
        return POOL.submit(p0);
    }

    public static void execute(java.lang.Object p0) {
        if (p0 instanceof Runnable) {
            POOL.execute((Runnable) p0);
        }
    }
}
