// Stand-in for the AppMonitor statistics SDK class com.alibaba.mtl.appmonitor.sample.AlarmSampling: the sampling rule of
// alarm events, which may sample successes and failures at their own rates ("successSampling", "failSampling"; both
// default to the type's rate); a module or monitor point with a rule of its own is checked by that rule.
package com.alibaba.mtl.appmonitor.sample;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.event.EventType;

import java.util.Map;

public class AlarmSampling extends EventTypeSampling {
    private int successSampling;
    private int failSampling;

    public AlarmSampling(EventType eventType, int defaultSampling) {
        super(eventType, defaultSampling);
        this.successSampling = defaultSampling;
        this.failSampling = defaultSampling;
    }

    public boolean isSampled(int seed, String module, String monitorPoint, Boolean success,
                             Map<String, String> dimensions) {
        if (moduleSampling(module) != null || success == null) {
            return isSampled(seed, module, monitorPoint, dimensions);
        }
        synchronized (this) {
            return seed < (success ? successSampling : failSampling);
        }
    }

    @Override
    public synchronized void setSampling(int sampling) {
        super.setSampling(sampling);
        this.successSampling = sampling;
        this.failSampling = sampling;
    }

    @Override
    public synchronized void updateSamplingConfig(JSONObject config) {
        super.updateSamplingConfig(config);
        successSampling = rate(config, "successSampling");
        failSampling = rate(config, "failSampling");
    }

    private int rate(JSONObject config, String key) {
        try {
            Integer value = config.getInteger(key);
            return value != null ? value : sampling;
        } catch (Exception e) {
            return sampling;
        }
    }
}
