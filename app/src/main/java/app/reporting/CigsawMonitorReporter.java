/*
 * Forwards monitor events from dynamic-feature loading to tracking: every event becomes a custom
 * tracking event, and events whose stage is error are also uploaded through ReportUploader.
 */
package app.reporting;

import android.text.TextUtils;

import com.alibaba.wireless.cigsaw.dynamicfeature.reporter.monitor.IMonitorReporter;
import com.alibaba.wireless.ut.DataTrack;

import java.util.Map;

public final class CigsawMonitorReporter implements IMonitorReporter {

    @Override
    public void reportDetailEvent(Map<String, String> map) {
        final String bundle = getValueOrDefault("bundle", "unknown_bundle", map);
        final String point = getValueOrDefault("point", "unknown_point", map);
        final String stage = getValueOrDefault("stage", "unknown_stage", map);
        // 发 UT
        DataTrack.getInstance().customEvent("Cigsaw", bundle, point, stage, map);
        // Stage was defaulted above, so reaching this branch means map is non-null and holds stage
        // "error".
        if ("error".equals(stage)) {
            ReportUploader.log(point, map.get("stage"), map);
        }
    }

    /**
     * Falls back to defaultValue when map is null, when key is empty, or when the key is absent or
     * maps to null.
     */
    public String getValueOrDefault(String key, String defaultValue, Map<String, String> map) {
        if (map == null) {
            return defaultValue;
        }
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        if (map.get(key) == null) {
            return defaultValue;
        }
        return map.get(key);
    }
}
