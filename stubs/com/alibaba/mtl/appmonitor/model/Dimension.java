// Stand-in for the AppMonitor statistics SDK class Dimension: the name of one dimension of a
// monitor point, with an optional constant value.
package com.alibaba.mtl.appmonitor.model;

public class Dimension {
    protected String name;
    protected String constantValue;

    public Dimension(String name) {
        this(name, null);
    }

    public Dimension(String name, String constantValue) {
        this.name = name;
        this.constantValue = constantValue;
    }

    public String getName() {
        return name;
    }

    public String getConstantValue() {
        return constantValue;
    }

    @Override
    public String toString() {
        return name;
    }
}
