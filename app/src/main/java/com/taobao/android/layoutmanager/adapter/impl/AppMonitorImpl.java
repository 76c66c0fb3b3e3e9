/*
 * Adapts the layout engine's IAppMonitor interface to the AppMonitor library by forwarding each
 * method's arguments to a single AppMonitor call. Counter and alarm calls pass their arguments
 * through as given. The stat methods first wrap name lists and value maps into AppMonitor's set
 * types.
 */
package com.taobao.android.layoutmanager.adapter.impl;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.tao.flexbox.layoutmanager.Util;
import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.IAppMonitor;

import java.util.List;
import java.util.Map;

/**
 * Forwards engine monitoring calls to AppMonitor.
 */
public class AppMonitorImpl implements IAppMonitor {
    /**
     * times is typed as Object, so Util.getDoubleValue turns it into the double that
     * Counter.commit requires.
     */
    @Override
    public void countCommit(String module, String monitorPoint, String measure, Object times) {
        // A times value that is not numeric is committed as 0.
        AppMonitor.Counter.commit(module, monitorPoint, measure, Util.getDoubleValue(times, 0));
    }

    @Override
    public void alarmCommitSuccess(String module, String monitorPoint, String arg) {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint, arg);
    }

    @Override
    public void alarmCommitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
        // Unlike the success path, a failure also forwards errorCode and errorMsg unchanged.
        AppMonitor.Alarm.commitFail(module, monitorPoint, arg, errorCode, errorMsg);
    }

    /**
     * AppMonitor.register receives the measure set before the dimension set, which is the reverse
     * of this method's parameter order.
     */
    @Override
    public void registerStat(String module, String monitorPoint, List<String> dimensions, List<String> measures, boolean canCommit) {
        // A null list passes null through instead of creating an empty set.
        AppMonitor.register(module, monitorPoint, measures != null ? MeasureSet.create(measures) : null, dimensions != null ? DimensionSet.create(dimensions) : null);
    }

    @Override
    public void statCommit(String module, String monitorPoint, Map<String, Double> measureMap, Map<String, String> dimensionMap) {
        // Null maps are passed on as null, not as empty sets.
        MeasureValueSet measureValueSet = measureMap != null ? MeasureValueSet.create(measureMap) : null;
        DimensionValueSet dimensionValueSet = dimensionMap != null ? DimensionValueSet.fromStringMap(dimensionMap) : null;
        // Stat.commit takes dimensions before measures, which is the opposite of register's
        // argument order, so keep each set in its own slot when editing.
        AppMonitor.Stat.commit(module, monitorPoint, dimensionValueSet, measureValueSet);
    }
}
