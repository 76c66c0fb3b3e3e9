// Stand-in for the outside class ThreadUtils (com.braletro.support.utility, not served): whether the caller is on the main
// thread, and the executor that work is moved to off it.
package com.braletro.support.utility;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    public ThreadUtils() {
    }

    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
