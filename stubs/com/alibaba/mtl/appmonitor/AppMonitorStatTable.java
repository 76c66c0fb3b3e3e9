// Stand-in for the AppMonitor statistics SDK class AppMonitorStatTable: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.mtl.appmonitor;

import android.util.Log;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import java.util.HashMap;
import java.util.Map;

public class AppMonitorStatTable {
    private final Map<String, Object> values = new HashMap<>();

    public AppMonitorStatTable(String value, String value2) {
        values.put("value", value);
        values.put("value2", value2);
    }

    public void registerRowAndColumn(DimensionSet dimensionSet, MeasureSet measureSet, boolean flag) {
        Log.d("AppMonitorStatTable", "registerRowAndColumn: " + String.valueOf(dimensionSet) + ", " + String.valueOf(measureSet) + ", " + String.valueOf(flag));
    }

    public void update(DimensionValueSet dimensionValueSet, MeasureValueSet measureValueSet) {
        Log.d("AppMonitorStatTable", "update: " + String.valueOf(dimensionValueSet) + ", " + String.valueOf(measureValueSet));
    }
}
