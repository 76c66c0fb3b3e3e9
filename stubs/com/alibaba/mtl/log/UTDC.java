// Stand-in for the AppMonitor statistics SDK class UTDC: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.mtl.log;

import android.content.Context;
import android.util.Log;
import com.alibaba.mtl.log.sign.IRequestAuth;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UTDC {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();
    public static boolean bBackground;

    public static void commit(String value, String value2, String value3, String value4, String value5, Object value6) {
        Log.d("UTDC", "commit: " + String.valueOf(value) + ", " + String.valueOf(value2) + ", " + String.valueOf(value3) + ", " + String.valueOf(value4) + ", " + String.valueOf(value5) + ", " + String.valueOf(value6));
    }

    public static Context getContext() {
        Object v = STATIC_VALUES.get("context");
        return v instanceof Context ? (Context) v : null;
    }

    public static IRequestAuth getRequestAuthentication() {
        Object v = STATIC_VALUES.get("requestAuthentication");
        return v instanceof IRequestAuth ? (IRequestAuth) v : null;
    }
}
