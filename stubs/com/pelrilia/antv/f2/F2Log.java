// Stand-in for the F2 chart SDK class com.pelrilia.antv.f2.F2Log: its log, written to android.util.Log under the session's id.
package com.pelrilia.antv.f2;

import android.util.Log;

public class F2Log {
    public static void w(String sessionId, String msg) {
        Log.w("F2", "[" + sessionId + "] " + msg);
    }
}
