package com.alipay.android.app.base;

// Stand-in for the payment SDK class com.alipay.android.app.base.SPTaskHelper (not served): the members that the app calls.
// The SDK's background workers: one thread for file and network reads and writes, one for making files, and a pool
// for other tasks.

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SPTaskHelper {
    private static final ExecutorService taskExecutor = Executors.newCachedThreadPool();
    public static final ExecutorService fileCreateExecutor = Executors.newSingleThreadExecutor();
    public static final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();

    public static void execute(java.lang.Runnable p0) {
        if (p0 != null) {
            taskExecutor.execute(p0);
        }
    }
}
