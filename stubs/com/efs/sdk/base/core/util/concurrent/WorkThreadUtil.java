// Stand-in for the EFS reporting SDK class WorkThreadUtil: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.efs.sdk.base.core.util.concurrent;

public class WorkThreadUtil {
    private static final java.util.concurrent.ExecutorService POOL = java.util.concurrent.Executors.newSingleThreadExecutor();

    public static Object submit(Runnable runnable) {
        return POOL.submit(runnable);
    }
}
