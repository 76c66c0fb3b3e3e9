/*
 * Sends Runnables to the main thread through one shared Handler bound to the main Looper, and
 * reports whether the caller is on that thread. Each method except runOnUiThread first asks
 * InstrumentAPI.support whether the surgeon hook covers its key and, if so, passes its arguments
 * to surgeon$dispatch and skips the local work.
 */
package app.support;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class MainThreadHelper {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Every method here uses this one Handler, so removeCallbacks finds what post or postDelayed
     * queued on it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{runnable});
            return;
        }
        mainHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{runnable, 500L});
            return;
        }
        // The delay is fixed at 500 ms, and a null runnable is dropped rather than posted.
        if (runnable != null) {
            mainHandler.postDelayed(runnable, 500);
        }
    }

    public static void removeCallbacks(Runnable runnable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{runnable});
            return;
        }
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable);
        }
    }

    /** Runs the action at once on the main thread; from any other thread it is posted there. */
    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static boolean isMainThread() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[0]);
        }
        // True only when the calling thread's Looper is the main one; a thread without a Looper
        // gets null here and so false.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
