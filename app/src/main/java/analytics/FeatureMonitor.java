package analytics;

import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;

import java.util.Map;

/**
 * Monitors the stages of a feature (a download: start, end, cancel, error) for one business id:
 * each stage is logged and committed to the app monitor as a success or a failure of the
 * feature's monitor point "feature.stage", with the business id and the stage's values as
 * argument.
 */
public final class FeatureMonitor {
    private static final String TAG = "FeatureMonitor";
    private static final FeatureMonitor INSTANCE = new FeatureMonitor();

    private FeatureMonitor() {
    }

    public static FeatureMonitor getInstance() {
        return INSTANCE;
    }

    public void commitSuccess(String feature, String bizId, String stage, long durationMs, Map<String, ?> values) {
        String arg = describe(bizId, durationMs, values);
        Log.i(TAG, feature + "." + stage + " ok " + arg);
        AppMonitor.Alarm.commitSuccess(feature, stage, arg);
    }

    public void commitFail(String feature, String bizId, String stage, Map<String, ?> values) {
        String arg = describe(bizId, -1L, values);
        String errorCode = values == null || values.get("errorCode") == null ? "" : String.valueOf(values.get("errorCode"));
        String errorMsg = values == null || values.get("errorMsg") == null ? "" : String.valueOf(values.get("errorMsg"));
        Log.w(TAG, feature + "." + stage + " failed " + arg);
        AppMonitor.Alarm.commitFail(feature, stage, arg, errorCode, errorMsg);
    }

    private static String describe(String bizId, long durationMs, Map<String, ?> values) {
        StringBuilder text = new StringBuilder("bizId=").append(bizId);
        if (durationMs >= 0) {
            text.append(",duration=").append(durationMs);
        }
        if (values != null) {
            for (Map.Entry<String, ?> entry : values.entrySet()) {
                text.append(',').append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return text.toString();
    }
}
