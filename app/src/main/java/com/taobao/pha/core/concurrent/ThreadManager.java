/*
 * Routes posted tasks to the thread handler chosen at each call. It uses the PHAGlobal adapter's
 * handler if present, otherwise FixedThreadHandler when TempSwitches enables it, and otherwise the
 * ElegantThreadHandler singleton.
 */
package com.taobao.pha.core.concurrent;

import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.utils.TempSwitches;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class ThreadManager {
    public static Future<?> post(Runnable r) {
        return getThreadHandler().post(r);
    }

    public static <T> Future<T> post(Callable<T> callable) {
        return getThreadHandler().post(callable);
    }

    private static IThreadHandler getThreadHandler() {
        // The choice is made again on every post, so changing the adapter or the switch affects
        // only later tasks.
        if (PHAGlobal.instance().adapter() != null && PHAGlobal.instance().adapter().getThreadHandler() != null) {
            return PHAGlobal.instance().adapter().getThreadHandler();
        }
        if (TempSwitches.enableUseFixedThreadPool()) {
            return FixedThreadHandler.getInstance();
        }
        return ElegantThreadHandler.getInstance();

    }
}
