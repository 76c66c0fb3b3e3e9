// Stand-in for the mini-app container SDK (ariver) class com.alibaba.ariver.kernel.common.utils.ExecutorUtils: runs
// work on the main thread (a Handler on the main Looper) or on a shared background pool.
package com.alibaba.ariver.kernel.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnMain(Runnable r) {
        if (r == null) return;
        if (isMainThread()) r.run(); else MAIN.post(r);
    }

    public static void runOnMain(Runnable r, int delayMillis) {
        if (r != null) MAIN.postDelayed(r, delayMillis);
    }

    public static void removeOnMain(Runnable r) {
        if (r != null) MAIN.removeCallbacks(r);
    }

    public static void execute(ExecutorType type, Runnable r) {
        if (r == null) return;
        if (type != null && type.name().equals("UI")) runOnMain(r);
        else if (type != null && type.name().equals("SYNC")) r.run();
        else POOL.execute(r);
    }

    public static void runNotOnMain(ExecutorType type, Runnable r) {
        if (r == null) return;
        if (isMainThread()) execute(type != null && type.name().equals("UI") ? null : type, r); else r.run();
    }
}
