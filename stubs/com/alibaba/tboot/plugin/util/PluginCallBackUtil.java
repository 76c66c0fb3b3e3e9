// Stand-in for the tboot plugin framework class PluginCallBackUtil: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.tboot.plugin.util;

import android.util.Log;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.domain.PluginResult;

public class PluginCallBackUtil {
    public static void callFailed(IPluginCallback iPluginCallback) {
        Log.d("PluginCallBackUtil", "callFailed: " + String.valueOf(iPluginCallback));
    }

    public static void callFailed(IPluginCallback iPluginCallback, String value) {
        Log.d("PluginCallBackUtil", "callFailed: " + String.valueOf(iPluginCallback) + ", " + String.valueOf(value));
    }

    public static void callSuccess(IPluginCallback iPluginCallback) {
        Log.d("PluginCallBackUtil", "callSuccess: " + String.valueOf(iPluginCallback));
    }

    public static void callSuccess(IPluginCallback iPluginCallback, PluginResult pluginResult) {
        Log.d("PluginCallBackUtil", "callSuccess: " + String.valueOf(iPluginCallback) + ", " + String.valueOf(pluginResult));
    }
}
