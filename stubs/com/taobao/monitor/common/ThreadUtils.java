// Stand-in for the APM SDK class ThreadUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.common;

import android.util.Log;

public class ThreadUtils {
    public static void start(Runnable runnable) {
        new Thread(runnable, "APM").start();
    }
}
