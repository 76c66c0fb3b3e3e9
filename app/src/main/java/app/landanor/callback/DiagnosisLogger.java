/*
 * Forwards diagnosis log messages to TLog under module AliLandaNor and tag Diagnosis, picking
 * logd, logi, logw or loge from the level.
 */
package app.landanor.callback;

import com.alibaba.android.dingtalk.diagnosis.log.DiagnosisLog;
import com.taobao.tao.log.TLog;

public final class DiagnosisLogger implements DiagnosisLog.Logger {
    @Override
    public void log(final LogLevel logLevel, final String message) {
        // Any level not listed in these cases falls through the switch and writes nothing.
        switch (logLevel) {
            case Debug:
                TLog.logd("AliLandaNor", "Diagnosis", message);
                break;
            case Info:
                TLog.logi("AliLandaNor", "Diagnosis", message);
                break;
            case Warning:
                TLog.logw("AliLandaNor", "Diagnosis", message);
                break;
            case Error:
                TLog.loge("AliLandaNor", "Diagnosis", message);
                break;
        }
    }

    @Override
    public void log(final LogLevel logLevel, final String message, Throwable throwable) {
        // With a throwable only Warning and Error are written; Debug and Info calls that carry a
        // throwable write nothing.
        if (logLevel == LogLevel.Warning) {
            TLog.logw("AliLandaNor", "Diagnosis", message, throwable);
        } else if (logLevel == LogLevel.Error) {
            TLog.loge("AliLandaNor", "Diagnosis", message, throwable);
        }
    }
}
