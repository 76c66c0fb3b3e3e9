// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.performance.WMInstanceApm: the performance
// record of one Weex 2 instance: properties, business data and stage times kept in maps, and handed on to the APM
// monitor adapter when one is set.
package com.taobao.android.weex_framework.performance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WMInstanceApm {
    private final Map<String, Object> properties = new ConcurrentHashMap<>();
    private final Map<String, Object> biz = new ConcurrentHashMap<>();
    private final Map<String, Long> stages = new ConcurrentHashMap<>();
    private IWMApmMonitorAdapter adapter;

    public IWMApmMonitorAdapter getIWMApmMonitorAdapter() { return adapter; }

    public void setIWMApmMonitorAdapter(IWMApmMonitorAdapter adapter) { this.adapter = adapter; }

    public void addProperty(String key, Object value) {
        if (key != null && value != null) properties.put(key, value);
    }

    public void addBiz(String key, Object value) {
        if (key != null && value != null) biz.put(key, value);
    }

    public void addStage(String stage, long time) {
        if (stage == null) return;
        stages.put(stage, time);
        if (adapter != null) adapter.onStage(stage, time);
    }

    public void pageApmOnStage(int instanceId, String stage, long time) {
        if (stage == null) return;
        stages.put(stage, time);
        if (adapter != null) adapter.pageApmOnStage(instanceId, stage, time);
    }

    public Map<String, Object> getProperties() { return properties; }

    public Map<String, Long> getStages() { return stages; }
}
