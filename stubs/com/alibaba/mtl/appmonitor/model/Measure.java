// Stand-in for the AppMonitor statistics SDK class Measure: the name of one measured value of a
// monitor point, with an optional default value.
package com.alibaba.mtl.appmonitor.model;

public class Measure {
    protected String name;
    protected Double defaultValue;
    protected Double min;
    protected Double max;

    public Measure(String name) {
        this(name, null);
    }

    public Measure(String name, Double defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public Measure(String name, Double defaultValue, Double min, Double max) {
        this(name, defaultValue);
        this.min = min;
        this.max = max;
    }

    // The range a committed value must fall in.
    public void setRange(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public boolean valid(double value) {
        return (min == null || value >= min) && (max == null || value <= max);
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
