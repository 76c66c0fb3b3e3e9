package app.util3;

import android.os.Looper;

import com.alibaba.wireless.util.Handler_;

public final class MainThread2 {
    /**
     * Runs the task inline when already on the main looper, otherwise posts it, so the task runs
     * later and not before this method returns.
     */
    public static void runOnMainThread(Runnable r) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            r.run();
        } else {
            Handler_.b().post(r);
        }
    }
}
