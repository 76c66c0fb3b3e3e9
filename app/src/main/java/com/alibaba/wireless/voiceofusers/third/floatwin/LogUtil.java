package com.alibaba.wireless.voiceofusers.third.floatwin;

import android.util.Log;

/**
 * Log实用程序类。
 */
class LogUtil {

    /**
     * These messages always go out under the "FloatWindow" tag. No debug switch is checked.
     */
    private static final String TAG = "FloatWindow";

    /**
     * 打印错误信息
     *
     * @param info 错误信息
     */
    static void e(String info) {
        Log.e(TAG, info);
    }

    /**
     * 打印调试信息
     *
     * @param info 调试信息
     */
    static void d(String info) {
        Log.d(TAG, info);
    }
}
