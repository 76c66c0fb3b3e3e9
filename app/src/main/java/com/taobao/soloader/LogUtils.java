/*
 * Routes loader logging. Info and debug messages always go to TLog and go to Logcat only when
 * ConfigManager reports a debuggable app. Error messages go to both but are dropped when the tag
 * or text is empty. log_test writes to Logcat only.
 */
package com.taobao.soloader;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.tao.log.TLog;

public class LogUtils {
    public static final String TAG = "SoLoader";

    public static void i(String text) {
        i(TAG, text);
    }

    public static void i(String tag, String text) {
        if (ConfigManager.getInstance().isDebug()) {
            Log.i(tag, text);
        }
        TLog.logi(tag, text);
    }

    public static void d(String text) {
        d(TAG, text);
    }

    public static void d(String tag, String text) {
        if (ConfigManager.getInstance().isDebug()) {
            Log.d(tag, text);
        }
        TLog.logd(tag, text);
    }


    /**
     * Logs the throwable's full stack-trace text as one error under the default tag.
     */
    public static void throwAble(Throwable throwable) {
        String errorText = SoLoaderUtils.getStackTrace(throwable);
        e(errorText);
    }

    public static void e(String text) {
        e(TAG, text);
    }

    public static void e(String tag, String text) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(text)) {
            return;
        }
        TLog.loge(tag, text);
        Log.e(tag, text);
    }

    public static void log_test(String text) {
        Log.d(TAG, text);
    }


}
