/*
 * Turns the "alivfs_monitor_android" configuration into per-module size limits. Each entry maps a
 * module name to a JSON string whose "monitor" object carries "limitSize". A valid entry becomes a
 * CleanPolicy in cleanConfigs, except for the module "unknown", whose limit goes to
 * unknownLimitSize instead. Entries that are empty, lack those keys or fail to parse are skipped,
 * and the loop continues with the rest.
 */
package avfs.monitor.config;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.android.split.core.internal.y_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.alivfssdk.monitor.config.IAVFSConfigCenter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import policy.CleanPolicy;

public final class MonitorCleanConfigCenter extends BaseConfigCenter {
    /**
     * Created on the first apply and never rebuilt. Policies are only added or replaced, so a
     * module left out of a later update keeps its earlier policy.
     */
    public ConcurrentHashMap<String, CleanPolicy> cleanConfigs;
    /**
     * Stays at the largest long until an "unknown" entry with a limitSize arrives. A later update
     * without that entry keeps the last value.
     */
    public long unknownLimitSize = Long.MAX_VALUE;

    public MonitorCleanConfigCenter(IAVFSConfigCenter iAVFSConfigCenter) {
        super(iAVFSConfigCenter);
    }

    @Override // avfs.monitor.config.BaseConfigCenter
    public final void applyConfig(@NonNull HashMap hashMap) {
        CleanPolicy cleanPolicy;
        if (this.cleanConfigs == null) {
            this.cleanConfigs = new ConcurrentHashMap<>();
        }
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            String str = (String) entry.getKey();
            String str2 = (String) entry.getValue();
            CleanPolicy cleanPolicy2 = null;
            // A null or empty value yields no policy for that module.
            if (TextUtils.isEmpty(str2)) {
                y_2.g("AVFSSMonitorCleanConfigCenter", str, "\u6e05\u7406\u7b56\u7565\u4e3a\u7a7a");
            } else {
                try {
                    // A value that does not parse to an object ends in the catch below, and the
                    // module gets no policy.
                    JSONObject jSONObject = JSON.parseObject(str2).getJSONObject("monitor");
                    if (jSONObject == null) {
                        y_2.g("AVFSSMonitorCleanConfigCenter", str, "monitor\u4e3a\u7a7a");
                    } else {
                        Long l = jSONObject.getLong("limitSize");
                        if (l == null) {
                            y_2.g("AVFSSMonitorCleanConfigCenter", str, "limitSize\u4e3a\u7a7a");
                        } else if (!"unknown".equals(str)) {
                            cleanPolicy = new CleanPolicy();
                            cleanPolicy.limitSize = l;
                            cleanPolicy2 = cleanPolicy;
                        } else {
                            this.unknownLimitSize = l.longValue();
                        }
                    }
                } catch (Exception e) {
                    Log.w("AVFSSMonitorCleanConfigCenter", y_2.b(new Object[]{"Fail to handle cleanString ", str2, " for module ", str}), e);
                }
            }
            // Only a built policy reaches the map, so a failed entry never overwrites a policy
            // stored by an earlier update.
            if (cleanPolicy2 != null) {
                this.cleanConfigs.put(str, cleanPolicy2);
            }
        }
    }

    @Override // avfs.monitor.config.BaseConfigCenter
    public final String getConfigName() {
        return "alivfs_monitor_android";
    }
}
