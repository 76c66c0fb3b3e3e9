package com.taobao.avplayer.utils;

/**
 * 全局的日志工程程序类
 *
 */
public class DWLogUtils {
    /**
     * Log tag shared by the player utilities.
     */
    public static final String TAG = "TBDWInstance";

    /** Logs an error under TAG. */
    public static void e(String log) {
        android.util.Log.e(TAG, String.valueOf(log));
    }
}
