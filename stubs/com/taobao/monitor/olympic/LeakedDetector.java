// Stand-in for the APM SDK class LeakedDetector: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.olympic;

import android.util.Log;

public class LeakedDetector {
    public static void handleCrashCaught(LeakedDetector leakedDetector, Thread thread, Throwable throwable) {
        Log.d("LeakedDetector", "handleCrashCaught: " + String.valueOf(leakedDetector) + ", " + String.valueOf(thread) + ", " + String.valueOf(throwable));
    }
}
