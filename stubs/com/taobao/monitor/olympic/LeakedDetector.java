// Stand-in for the APM SDK class LeakedDetector: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.olympic;

import android.util.Log;
import java.util.Map;

public class LeakedDetector {
    public static Map handleCrashCaught(LeakedDetector leakedDetector, Thread thread, Throwable throwable) {
        return null;
    }
}
