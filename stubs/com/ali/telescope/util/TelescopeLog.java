// Stand-in for the telescope performance SDK class TelescopeLog: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ali.telescope.util;

import android.util.Log;

public class TelescopeLog {
    public static int sLogLevel;

    public static void d(String value, String value2, String value3) {
        Log.d(value, String.valueOf(value2) + " " + String.valueOf(value3));
    }
}
