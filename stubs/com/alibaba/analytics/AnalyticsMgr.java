// Stand-in for the UT analytics core class AnalyticsMgr: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.analytics;

import android.os.Handler;
import android.os.HandlerThread;

public class AnalyticsMgr {
    public static boolean g;
    public static Object b;
    // The analytics work thread's handler.
    public static final Handler d = newHandler();

    private static Handler newHandler() {
        HandlerThread thread = new HandlerThread("AnalyticsMgr");
        thread.start();
        return new Handler(thread.getLooper());
    }
}
