// Stand-in for the motu crash-reporter SDK class LogUtil: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.motu.crashreporter;

import android.util.Log;
import java.io.UnsupportedEncodingException;
import org.json.JSONException;

public class LogUtil {
    public static void e(String message, Throwable throwable) {
        Log.e("MotuCrashReporter", String.valueOf(message), throwable);
    }

    public static void i(String message) {
        Log.i("MotuCrashReporter", String.valueOf(message));
    }
}
