// Stand-in for the UT analytics core class Logger: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.analytics.utils;

import android.util.Log;
import android.view.View;

public class Logger {
    public static Object a;

    public static void d() {
    }

    public static void w(Object value, String value2, View view) {
        Log.d("Logger", "w: " + String.valueOf(value) + ", " + String.valueOf(value2) + ", " + String.valueOf(view));
    }
}
