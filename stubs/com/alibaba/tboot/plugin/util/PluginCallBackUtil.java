// Stand-in for the tboot plugin framework class PluginCallBackUtil: ends a plugin call by telling
// its callback, with a result made from what the caller gives.
package com.alibaba.tboot.plugin.util;

import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.domain.PluginResult;

import com.alibaba.fastjson.JSONObject;

public class PluginCallBackUtil {
    private static PluginResult result(boolean success, String text) {
        PluginResult result = new PluginResult();
        result.setSuccess(success);
        result.setResult(text);
        return result;
    }

    public static void callSuccess(IPluginCallback callback) {
        callSuccess(callback, (String) null);
    }

    public static void callSuccess(IPluginCallback callback, String text) {
        if (callback != null) {
            callback.callSuccess(result(true, text));
        }
    }

    public static void callSuccess(IPluginCallback callback, JSONObject data) {
        callSuccess(callback, data == null ? null : data.toJSONString());
    }

    public static void callSuccess(IPluginCallback callback, PluginResult result) {
        if (callback != null) {
            if (result == null) {
                result = new PluginResult();
            }
            result.setSuccess(true);
            callback.callSuccess(result);
        }
    }

    public static void callFailed(IPluginCallback callback) {
        callFailed(callback, null);
    }

    public static void callFailed(IPluginCallback callback, String text) {
        if (callback != null) {
            callback.callFailed(result(false, text));
        }
    }
}
