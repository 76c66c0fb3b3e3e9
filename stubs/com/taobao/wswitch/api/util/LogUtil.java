// Stand-in for the wswitch config-center SDK class LogUtil: its logger, over android.util.Log.
package com.taobao.wswitch.api.util;

import android.util.Log;

public class LogUtil {

    public static void Logd(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void Logi(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void Logw(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void Loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
