/*
 * Turns download monitor detail maps into Cigsaw custom events keyed by bundle, point and stage,
 * and also forwards error-stage events to CigsawSLS.
 */
package com.alibaba.wireless.launch.cigsaw.reporter;

import android.text.TextUtils;

import com.alibaba.wireless.cigsaw.dynamicfeature.reporter.monitor.IMonitorReporter;
import com.alibaba.wireless.ut.DataTrack;

import java.util.Map;

public class DownloadMonitorReporter implements IMonitorReporter {
    @Override
    public void reportDetailEvent(Map<String, String> data) {
        // A missing entry falls back to a placeholder; for example, a map without "bundle" yields
        // "unknown_bundle", and a null map yields all three placeholders.
        String bundle = safeValue(data, "bundle", "unknown_bundle");
        String point = safeValue(data, "point", "unknown_point");
        String stage = safeValue(data, "stage", "unknown_stage");
        DataTrack.getInstance().customEvent("Cigsaw",bundle, point, stage, data);
        if ("error".equals(stage)) {
            // The stage here is "error", so data.get("stage") passes that same value, and the
            // whole map goes along as extra fields.
            CigsawSLS.log(point,data.get("stage"),data); // 出现错误，上报 SLS
        }
    }

    private String safeValue(Map<String, String> data, String key, String defaultValue) {
        if (data == null) {
            return defaultValue;
        }
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        if (data.get(key) == null) {
            return defaultValue;
        }
        return data.get(key);
    }
}
