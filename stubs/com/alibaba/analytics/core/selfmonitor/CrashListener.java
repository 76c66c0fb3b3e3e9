// Stand-in for the UT analytics core class CrashListener: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.analytics.core.selfmonitor;

import android.util.Log;

public class CrashListener {
    public void onCrash(Thread thread, Throwable throwable) {
        Log.d("CrashListener", "onCrash: " + String.valueOf(thread) + ", " + String.valueOf(throwable));
    }
}
