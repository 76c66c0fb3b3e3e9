// Stand-in for the AppMonitor statistics SDK class DimensionSet: the dimension names a monitor
// point declares when it is registered, kept in order.
package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DimensionSet {
    private final List<String> dimensions = new ArrayList<>();

    public static DimensionSet create() {
        return new DimensionSet();
    }

    public static DimensionSet create(Collection<String> names) {
        DimensionSet set = new DimensionSet();
        if (names != null) {
            for (String name : names) {
                set.addDimension(name);
            }
        }
        return set;
    }

    public static DimensionSet create(String[] names) {
        DimensionSet set = new DimensionSet();
        if (names != null) {
            for (String name : names) {
                set.addDimension(name);
            }
        }
        return set;
    }

    public DimensionSet addDimension(String name) {
        if (name != null) {
            dimensions.add(name);
        }
        return this;
    }

    public DimensionSet addDimension(Dimension dimension) {
        return dimension == null ? this : addDimension(dimension.getName());
    }

    public List<String> getDimensions() {
        return dimensions;
    }

    @Override
    public String toString() {
        return dimensions.toString();
    }
}
