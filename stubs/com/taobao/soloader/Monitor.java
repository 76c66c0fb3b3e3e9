// Stand-in for the outside class Monitor (com.taobao.soloader, not served): the SoLoader remote .so SDK; no library is downloaded here: the members that the app calls.
package com.taobao.soloader;

import android.util.Log;

/** Reports the loader's outcomes; here they go to the log only. */
public class Monitor {
    private static final String TAG = "SoLoaderMonitor";

    public Monitor() {
    }

    public static void CommitError(SoLoaderConstants.SoLoaderError error, Throwable t) {
        Log.e(TAG, "error " + (error == null ? "" : error.errorCode + " " + error.msg), t);
    }

    public static void CommitUpdateSucceed(String patchVersion) {
        Log.i(TAG, "update succeeded: " + patchVersion);
    }

    public static void CommitUpdateFailed(String patchVersion, String errorCode, String msg) {
        Log.e(TAG, "update failed: " + patchVersion + " " + errorCode + " " + msg);
    }

    public static void CommitLoadSoSucceed(String soName) {
        Log.i(TAG, "loaded: " + soName);
    }

    public static void CommitLoadSoFailed(String soName, String errorCode, String msg) {
        Log.e(TAG, "load failed: " + soName + " " + errorCode + " " + msg);
    }
}
