// Stand-in for the telescope performance SDK class TelescopeLog: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ali.telescope.util;

import android.util.Log;

public class TelescopeLog {
    public static int sLogLevel;

    /** Logs the parts joined by spaces, unless the log level is set above debug. */
    public static void d(String tag, String... parts) {
        if (sLogLevel > Log.DEBUG) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (String part : parts) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part);
            }
        }
        Log.d(tag, sb.toString());
    }
}
