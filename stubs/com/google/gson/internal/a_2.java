// Stand-in for the shrunken log helper that the app's feedback SDK placed in com.google.gson.internal (not part of Gson).
package com.google.gson.internal;

import android.util.Log;

public final class a_2 {

    private a_2() {
    }

    private static final String TAG = "FeedbackMgr";

    /** Whether the feedback flow runs in debug mode (set by the app from its debuggable flag). */
    public static boolean a;

    /** Debug line of the feedback flow; a message with arguments is a format string. */
    public static void b(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    /** Step of the feedback flow, logged as information. */
    public static void c(String message) {
        Log.i(TAG, message);
    }

    /** Error under the caller's tag; a message with arguments is a format string. */
    public static void e(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    /** Logs a caught throwable under the simple name of the class that caught it. */
    public static void d(Class<?> cls, Throwable throwable) {
        Log.w(cls == null ? "a_2" : cls.getSimpleName(), throwable);
    }
}
