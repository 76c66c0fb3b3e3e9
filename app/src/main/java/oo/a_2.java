package oo;

import android.util.Log;

/**
 * Debug log line under the caller's tag.
 */
public final class a_2 {
    private a_2() {
    }

    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}
