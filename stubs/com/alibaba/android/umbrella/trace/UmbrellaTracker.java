// Stand-in for the umbrella link-tracking SDK class UmbrellaTracker: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.android.umbrella.trace;

import android.util.Log;
import java.util.Map;

public class UmbrellaTracker {
    public static void commitFailureStability(String value, String value2, String value3, String value4, String value5, Map<String,String> map, String value6, String value7) {
        Log.d("UmbrellaTracker", "commitFailureStability: " + String.valueOf(value) + ", " + String.valueOf(value2) + ", " + String.valueOf(value3) + ", " + String.valueOf(value4) + ", " + String.valueOf(value5) + ", " + String.valueOf(map) + ", " + String.valueOf(value6) + ", " + String.valueOf(value7));
    }
}
