// Stand-in for the Weex 2 (muise) SDK class com.taobao.android.muise_sdk.MUSAppMonitor: the availability and error
// reports of Weex 2 pages; without the monitoring service they are written to the log.
package com.taobao.android.muise_sdk;

import android.util.Log;

public class MUSAppMonitor {
    private static final String TAG = "MUSAppMonitor";

    public static void reportAvailableSuccess(MUSMonitorInfo info) { Log.i(TAG, "available: " + info); }

    public static void reportAvailableDowngradeToH5(MUSMonitorInfo info) { Log.w(TAG, "downgraded to H5: " + info); }

    public static void reportAvailableDowngradeUsePreBuild(MUSMonitorInfo info, String msg) { Log.w(TAG, "downgraded to pre-built bundle: " + info + " " + msg); }

    public static void reportAvailableTemplateError(MUSMonitorInfo info, String msg) { Log.w(TAG, "template error: " + info + " " + msg); }

    public static void reportFatalError(MUSMonitorInfo info, String code, String msg) { Log.e(TAG, "fatal " + code + ": " + info + " " + msg); }

    public static void reportJSError(MUSMonitorInfo info, String code, String msg) { Log.w(TAG, "JS error " + code + ": " + info + " " + msg); }

    public static void reportJSLogError(MUSMonitorInfo info, String msg) { Log.w(TAG, "JS log error: " + info + " " + msg); }

    public static void reportRefreshError(MUSMonitorInfo info, String code, String msg) { Log.w(TAG, "refresh error " + code + ": " + info + " " + msg); }

    public static void reportRenderError(MUSMonitorInfo info, String code, String msg) { Log.w(TAG, "render error " + code + ": " + info + " " + msg); }
}
