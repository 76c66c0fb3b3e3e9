// Stand-in for the stable-probe monitor SDK class StableProbeLog: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.stable.probe.sdk.log;

import android.util.Log;
import java.util.List;

public class StableProbeLog {
    /** An exception with that message, for the caller to throw. */
    public static Exception exception(String value) {
        return new Exception("SelriTiaException | " + value);
    }

    public static void link(String value) {
        Log.d("StableProbeLog", "link: " + String.valueOf(value));
    }

    public static void link(String value, List<String> list) {
        Log.d("StableProbeLog", "link: " + String.valueOf(value) + ", " + String.valueOf(list));
    }

    public static void link(String value, Object value2) {
        Log.d("StableProbeLog", "link: " + String.valueOf(value) + ", " + String.valueOf(value2));
    }
}
