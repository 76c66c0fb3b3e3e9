// Stand-in for the AppMonitor statistics SDK class com.alibaba.mtl.appmonitor.sample.ModuleSampling: the sampling rule
// of one module, with the rules of its monitor points ("monitorPoints" in the config); a point without a rule of its
// own takes the module's rate.
package com.alibaba.mtl.appmonitor.sample;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ModuleSampling extends AbstractSampling<JSONObject> {
    private final String module;
    private final Map<String, MonitorPointSampling> monitorPointSamplings = new HashMap<String, MonitorPointSampling>();

    public ModuleSampling(String module, int sampling) {
        super(sampling);
        this.module = module;
    }

    public String getModule() {
        return module;
    }

    public boolean isSampled(int seed, String monitorPoint, Map<String, String> dimensions) {
        MonitorPointSampling point = monitorPoint == null ? null : monitorPointSamplings.get(monitorPoint);
        return point != null ? point.isSampled(seed, dimensions) : checkSelfSampling(seed);
    }

    @Override
    public void updateSamplingConfig(JSONObject config) {
        updateSelfSampling(config);
        monitorPointSamplings.clear();
        JSONArray points = config.getJSONArray("monitorPoints");
        if (points == null) {
            return;
        }
        for (int i = 0, len = points.size(); i < len; i++) {
            JSONObject pointConfig = points.getJSONObject(i);
            String monitorPoint = pointConfig == null ? null : pointConfig.getString("monitorPoint");
            if (monitorPoint == null || monitorPoint.length() == 0) {
                continue;
            }
            MonitorPointSampling point = new MonitorPointSampling(monitorPoint, sampling);
            point.updateSamplingConfig(pointConfig);
            monitorPointSamplings.put(monitorPoint, point);
        }
    }
}
