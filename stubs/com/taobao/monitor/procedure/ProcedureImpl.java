// Stand-in for the APM SDK class ProcedureImpl: a procedure that keeps its stages and properties
// in memory and writes them to the log when it ends. There is no server here.
package com.taobao.monitor.procedure;

import android.util.Log;
import java.util.LinkedHashMap;
import java.util.Map;

public class ProcedureImpl implements IProcedure {
    private final String topic;
    private final IProcedure parent;
    private final boolean independent;
    private final boolean parentNeedStats;
    private final Map<String, Long> stages = new LinkedHashMap<>();
    private final Map<String, Object> properties = new LinkedHashMap<>();
    private volatile boolean alive;

    public ProcedureImpl(String topic, IProcedure parent, boolean independent, boolean parentNeedStats) {
        this.topic = topic;
        this.parent = parent;
        this.independent = independent;
        this.parentNeedStats = parentNeedStats;
    }

    @Override
    public String topic() {
        return topic;
    }

    public IProcedure parent() {
        return parent;
    }

    public boolean isIndependent() {
        return independent;
    }

    public boolean isParentNeedStats() {
        return parentNeedStats;
    }

    @Override
    public IProcedure begin() {
        alive = true;
        return this;
    }

    @Override
    public IProcedure end(boolean mandatory) {
        if (alive || mandatory) {
            alive = false;
            if (this != DEFAULT) {
                Log.d("Procedure", topic + " stages=" + stages + " properties=" + properties);
            }
        }
        return this;
    }

    @Override
    public synchronized IProcedure stage(String stage, long timestamp) {
        if (this != DEFAULT && stage != null) {
            stages.put(stage, timestamp);
        }
        return this;
    }

    @Override
    public synchronized IProcedure addProperty(String key, Object value) {
        if (this != DEFAULT && key != null && value != null) {
            properties.put(key, value);
        }
        return this;
    }

    @Override
    public synchronized IProcedure onSubTaskBegin(String name, long timestamp) {
        return stage(name + "_begin", timestamp);
    }

    @Override
    public synchronized IProcedure onSubTaskSuccess(String name, long timestamp, Map<String, Object> props) {
        stage(name + "_end", timestamp);
        if (props != null && this != DEFAULT) {
            for (Map.Entry<String, Object> e : props.entrySet()) {
                addProperty(name + "." + e.getKey(), e.getValue());
            }
        }
        return this;
    }

    @Override
    public boolean isAlive() {
        return alive;
    }

    // What this procedure holds now. Sub-tasks are kept as stages of this one, so it has no
    // sub-values.
    public synchronized Value value() {
        java.util.List<com.taobao.monitor.procedure.model.Stage> list = new java.util.ArrayList<>();
        for (Map.Entry<String, Long> e : stages.entrySet()) {
            list.add(new com.taobao.monitor.procedure.model.Stage(e.getKey(), e.getValue()));
        }
        return new Value(topic, list, new LinkedHashMap<>(properties), null);
    }

    public synchronized Map<String, Long> getStages() {
        return new LinkedHashMap<>(stages);
    }

    public synchronized Map<String, Object> getProperties() {
        return new LinkedHashMap<>(properties);
    }
}
