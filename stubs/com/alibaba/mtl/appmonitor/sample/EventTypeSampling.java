// Stand-in for the AppMonitor statistics SDK class com.alibaba.mtl.appmonitor.sample.EventTypeSampling: the sampling rule
// of one event type, with the rules of its modules ("metrics" in the config, each naming its "module"); a module
// without a rule of its own takes the type's rate.
package com.alibaba.mtl.appmonitor.sample;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.event.EventType;

import java.util.HashMap;
import java.util.Map;

public class EventTypeSampling extends AbstractSampling<JSONObject> {
    protected final EventType eventType;
    protected final Map<String, ModuleSampling> moduleSamplings = new HashMap<String, ModuleSampling>();

    public EventTypeSampling(EventType eventType, int defaultSampling) {
        super(defaultSampling);
        this.eventType = eventType;
    }

    public EventType getEventType() {
        return eventType;
    }

    public synchronized void setSampling(int sampling) {
        this.sampling = sampling;
    }

    protected synchronized ModuleSampling moduleSampling(String module) {
        return module == null ? null : moduleSamplings.get(module);
    }

    public boolean isSampled(int seed, String module, String monitorPoint, Map<String, String> dimensions) {
        ModuleSampling moduleSampling = moduleSampling(module);
        return moduleSampling != null ? moduleSampling.isSampled(seed, monitorPoint, dimensions) : checkSelfSampling(seed);
    }

    @Override
    public synchronized void updateSamplingConfig(JSONObject config) {
        updateSelfSampling(config);
        moduleSamplings.clear();
        JSONArray metrics = config.getJSONArray("metrics");
        if (metrics == null) {
            return;
        }
        for (int i = 0, len = metrics.size(); i < len; i++) {
            JSONObject moduleConfig = metrics.getJSONObject(i);
            String module = moduleConfig == null ? null : moduleConfig.getString("module");
            if (module == null || module.length() == 0) {
                continue;
            }
            ModuleSampling moduleSampling = new ModuleSampling(module, sampling);
            moduleSampling.updateSamplingConfig(moduleConfig);
            moduleSamplings.put(module, moduleSampling);
        }
    }
}
