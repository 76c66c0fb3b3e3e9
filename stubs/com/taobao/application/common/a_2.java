// Stand-in for the APM SDK class a_2: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.application.common;

import android.app.Activity;
import android.util.Log;

public class a_2 {
    public static void a(Object value, boolean flag) {
        Log.d("a_2", "a: " + String.valueOf(value) + ", " + String.valueOf(flag));
    }

    public static void b(IApmEventListener iApmEventListener) {
        Log.d("a_2", "b: " + String.valueOf(iApmEventListener));
    }

    public static IAppPreferences e() {
        return null;
    }

    public static Activity f() {
        return null;
    }

    public static void g(Object value) {
        Log.d("a_2", "g: " + String.valueOf(value));
    }
}
