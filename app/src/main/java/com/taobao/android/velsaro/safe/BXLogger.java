/*
 * Forwards info, debug and error messages to TLog, tagging each with the fixed module name
 * "VelsaRo" alongside the caller's own TAG.
 */
package com.taobao.android.velsaro.safe;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.tao.log.TLog;

public class BXLogger {
    private static final String modelName = "VelsaRo";

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    public static void logi(String TAG, String msg) {
        TLog.logi(modelName, TAG, msg);
    }

    public static void logd(String TAG, String msg) {
        TLog.logd(modelName, TAG, msg);
    }

    public static void loge(String TAG, String msg) {
        TLog.loge(modelName, TAG, msg);
    }
}
