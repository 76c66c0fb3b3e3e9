// Stand-in for the TLog logging SDK class RealTimeLogMessageManager: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tao.log.interceptor;

import android.util.Log;

public class RealTimeLogMessageManager {
    public static void handleLogBytes(byte[] bytes) {
        Log.d("RealTimeLogMessageManager", "handleLogBytes: " + String.valueOf(bytes));
    }
}
