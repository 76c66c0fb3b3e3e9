/*
 * Compares the current thread with the main Looper's thread, which is captured once when the class
 * loads.
 */
package app.thread;

import android.os.Looper;

public final class MainThread2 {
    public static final Thread mainThread = Looper.getMainLooper().getThread();

    public static boolean isMainThread() {

        return Thread.currentThread() == mainThread;
    }
}
