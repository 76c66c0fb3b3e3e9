/*
 * Sends ACLog output into TLog under module AliLandaNor and tag Runtime, mapping each of the four
 * known levels to the matching TLog call.
 */
package com.alibaba.wireless.landanor.monitor;

import android.util.Log;

import com.alibaba.android.dingtalk.landanor.base.log.ACLog;
import com.taobao.tao.log.TLog;

public class AliACLogger implements ACLog.Logger {
    private static final String TAG = "Runtime";

    /**
     * Writes straight to the platform log under tag AliLandaNor, not through TLog.
     */
    public static void info(String tag, String message) {
        // The line reads as "tag:message", with no space after the colon.
        Log.i("AliLandaNor", tag + ":" + message);
    }

    @Override
    public void log(ACLog.Logger.LogLevel level, String message) {
        switch (level) {
            case Debug:
                TLog.logd("AliLandaNor", TAG, message);
                break;
            case Info:
                TLog.logi("AliLandaNor", TAG, message);
                break;
            case Warning:
                TLog.logw("AliLandaNor", TAG, message);
                break;
            case Error:
                TLog.loge("AliLandaNor", TAG, message);
                break;
            // Any other level is dropped silently.
            default:
                break;
        }
    }

    @Override
    public void log(ACLog.Logger.LogLevel level, String message, Throwable error) {
        // With a Throwable, only Warning and Error are written. Debug and Info calls that carry an
        // error are dropped, as is any other level.
        if (level == ACLog.Logger.LogLevel.Warning) {
            TLog.logw("AliLandaNor", TAG, message, error);
        } else if (level == ACLog.Logger.LogLevel.Error) {
            TLog.loge("AliLandaNor", TAG, message, error);
        }
    }
}
