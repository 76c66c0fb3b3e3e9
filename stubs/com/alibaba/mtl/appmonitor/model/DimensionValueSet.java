// Stand-in for the AppMonitor statistics SDK class DimensionValueSet: the dimension values of one
// committed record, kept in a map. Subclasses reach the map directly.
package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class DimensionValueSet {
    protected Map<String, String> map = new LinkedHashMap<>();

    public static DimensionValueSet create() {
        return new DimensionValueSet();
    }

    public static DimensionValueSet fromStringMap(Map<String, String> values) {
        DimensionValueSet set = new DimensionValueSet();
        set.setMap(values);
        return set;
    }

    public DimensionValueSet setValue(String name, String value) {
        map.put(name, value);
        return this;
    }

    public String getValue(String name) {
        return map.get(name);
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> values) {
        map.clear();
        if (values != null) {
            map.putAll(values);
        }
    }

    public void clean() {
        map.clear();
    }

    // Pooled objects are refilled with nothing; the values come from setValue and setMap.
    public void fill(Object... params) {
        map.clear();
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
