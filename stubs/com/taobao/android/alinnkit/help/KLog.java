// Stand-in for the outside class KLog (com.taobao.android.alinnkit.help, not served): AliNN kit; no neural network runs here: the members that the app calls, with plain default answers.
package com.taobao.android.alinnkit.help;

import android.util.Log;

public class KLog {
    public KLog() {
    }

    /** Logs the message, formatted with the args when there are any. */
    public static void d(String tag, String format, Object... args) {
        Log.d(tag, args == null || args.length == 0 ? format : String.format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, args == null || args.length == 0 ? format : String.format(format, args));
    }
}
