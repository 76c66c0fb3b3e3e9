/*
 * Forwards runtime log messages to TLog under module AliLandaNor and tag Runtime, mapping each of
 * the four listed levels to the matching TLog call.
 */
package app.landanor.callback;

import com.alibaba.android.dingtalk.landanor.base.log.ACLog;
import com.taobao.tao.log.TLog;

public final class RuntimeLogger implements ACLog.Logger {
    @Override
    public void log(final LogLevel logLevel, final String message) {
        // Any level not listed in these cases falls through the switch and writes nothing.
        switch (logLevel) {
            case Debug:
                TLog.logd("AliLandaNor", "Runtime", message);
                break;
            case Info:
                TLog.logi("AliLandaNor", "Runtime", message);
                break;
            case Warning:
                TLog.logw("AliLandaNor", "Runtime", message);
                break;
            case Error:
                TLog.loge("AliLandaNor", "Runtime", message);
                break;
        }
    }

    @Override
    public void log(final LogLevel logLevel, final String message, Throwable throwable) {
        // Only Warning and Error pass the throwable on to TLog; other levels with a throwable are
        // not written.
        if (logLevel == LogLevel.Warning) {
            TLog.logw("AliLandaNor", "Runtime", message, throwable);
        } else if (logLevel == LogLevel.Error) {
            TLog.loge("AliLandaNor", "Runtime", message, throwable);
        }
    }

    public static void discard(String tag, String message) {
        // 空实现
    }
}
