/*
 * Forwards diagnosis-library log calls into TLog. The two-argument form covers all four levels,
 * while the form with a Throwable keeps only warnings and errors.
 */
package com.alibaba.wireless.landanor.monitor;

import com.alibaba.android.dingtalk.diagnosis.log.DiagnosisLog;
import com.taobao.tao.log.TLog;

public class AliDiagnosisLogger implements DiagnosisLog.Logger {
    /**
     * This tag is sent with every message, while the module name stays AliLandaNor.
     */
    private static final String TAG = "Diagnosis";

    @Override
    public void log(DiagnosisLog.Logger.LogLevel level, String message) {
        // Same mapping as AliACLogger but under the Diagnosis tag, so both streams share the
        // AliLandaNor module.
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
            // Levels outside the four known ones are ignored.
            default:
                break;
        }
    }

    @Override
    public void log(DiagnosisLog.Logger.LogLevel level, String message, Throwable error) {
        // Debug and Info messages that carry a Throwable are discarded rather than logged without
        // it.
        if (level == DiagnosisLog.Logger.LogLevel.Warning) {
            TLog.logw("AliLandaNor", TAG, message, error);
        } else if (level == DiagnosisLog.Logger.LogLevel.Error) {
            TLog.loge("AliLandaNor", TAG, message, error);
        }
    }
}
