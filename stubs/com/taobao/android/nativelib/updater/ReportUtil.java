// Stand-in for the outside class ReportUtil (com.taobao.android.nativelib.updater, not served): the native-library
// updater's reports; no monitoring service is here, so each report is written to the log.
package com.taobao.android.nativelib.updater;

import android.util.Log;

public class ReportUtil {
    private static final String TAG = "SoLoaderReport";

    public static void hookNativeDir(String result) {
        Log.i(TAG, "hookNativeDir " + result);
    }

    public static void reportSoLoadState(String moduleName, String state) {
        Log.i(TAG, "load " + moduleName + " " + state);
    }

    public static void reportSoDownState(String moduleName, String state, int code, String message) {
        Log.i(TAG, "down " + moduleName + " " + state + " " + code + " " + message);
    }

    public static void reportSoDownCost(String moduleName, long cost) {
        Log.i(TAG, "down cost " + moduleName + " " + cost + "ms");
    }
}
