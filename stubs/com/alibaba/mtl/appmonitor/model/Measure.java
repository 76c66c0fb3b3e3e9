// Stand-in for the AppMonitor statistics SDK class Measure: the name of one measured value of a
// monitor point, with an optional default value.
package com.alibaba.mtl.appmonitor.model;

public class Measure {
    protected String name;
    protected Double defaultValue;

    public Measure(String name) {
        this(name, null);
    }

    public Measure(String name, Double defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public String getName() {
        return name;
    }

    public Double getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String toString() {
        return name;
    }
}
