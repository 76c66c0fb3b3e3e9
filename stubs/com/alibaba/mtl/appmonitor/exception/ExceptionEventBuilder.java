// Stand-in for the AppMonitor statistics SDK class ExceptionEventBuilder: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.mtl.appmonitor.exception;

import android.util.Log;

public class ExceptionEventBuilder {
    public static void log(Exception exception) {
        Log.d("ExceptionEventBuilder", "log: " + String.valueOf(exception));
    }
}
