// Stand-in for the APM SDK class LooperMonitor: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.impl.data.thread;

import android.util.Log;

public class LooperMonitor {
    public static void setsHangThreshold(int number) {
        Log.d("LooperMonitor", "setsHangThreshold: " + String.valueOf(number));
    }
}
