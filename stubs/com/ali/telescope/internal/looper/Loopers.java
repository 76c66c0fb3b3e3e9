// Stand-in for the telescope performance SDK class Loopers: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ali.telescope.internal.looper;

public class Loopers {
    private static android.os.Handler telescopeHandler;

    /** The handler of the monitor's own background thread, started on first use. */
    public static synchronized android.os.Handler getTelescopeHandler() {
        if (telescopeHandler == null) {
            android.os.HandlerThread thread = new android.os.HandlerThread("telescope");
            thread.start();
            telescopeHandler = new android.os.Handler(thread.getLooper());
        }
        return telescopeHandler;
    }
}
