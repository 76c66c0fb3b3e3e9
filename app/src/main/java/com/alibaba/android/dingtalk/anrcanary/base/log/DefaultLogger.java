package com.alibaba.android.dingtalk.anrcanary.base.log;

import android.util.Log;

/**
 * 默认日志：ACLog 未设置 Logger 时使用，按级别写入 logcat。
 */
class DefaultLogger implements ACLog.Logger {
    private static final String TAG = "ACLog";

    @Override
    public void log(LogLevel level, String msg) {
        log(level, msg, null);
    }

    @Override
    public void log(LogLevel level, String msg, Throwable e) {
        int priority;
        if (level == LogLevel.Error) {
            priority = Log.ERROR;
        } else if (level == LogLevel.Warning) {
            priority = Log.WARN;
        } else if (level == LogLevel.Info) {
            priority = Log.INFO;
        } else {
            priority = Log.DEBUG;
        }
        Log.println(priority, TAG, e == null ? String.valueOf(msg) : msg + "\n" + Log.getStackTraceString(e));
    }
}
