// Stand-in for the APM SDK class Value: what a procedure holds: its topic, stages, properties
// and the values of its sub-procedures.
package com.taobao.monitor.procedure;

import com.taobao.monitor.procedure.model.Stage;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Value {
    private final String topic;
    private final List<Stage> stages;
    private final Map<String, Object> properties;
    private final List<Value> subValues;

    public Value(String topic, List<Stage> stages, Map<String, Object> properties, List<Value> subValues) {
        this.topic = topic;
        this.stages = stages == null ? new ArrayList<Stage>() : stages;
        this.properties = properties == null ? new LinkedHashMap<String, Object>() : properties;
        this.subValues = subValues == null ? new ArrayList<Value>() : subValues;
    }

    public String topic() {
        return topic;
    }

    public List<Stage> stages() {
        return stages;
    }

    public Map<String, Object> properties() {
        return properties;
    }

    public List<Value> subValues() {
        return subValues;
    }
}
