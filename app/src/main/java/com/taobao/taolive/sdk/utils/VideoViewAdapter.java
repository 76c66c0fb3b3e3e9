/*
 * Connects three adapter interfaces to platform services: config lookups go to OrangeConfig, the
 * five log levels go to AdapterForTLog, and monitoring calls go to AppMonitor. The only
 * translation work is in register and statCommit, which turn the adapter's own measure, dimension
 * and map types into AppMonitor model objects before handing them on. The class holds no state, so
 * one instance can serve every caller.
 */
package com.taobao.taolive.sdk.utils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.Dimension;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.adapter.ConfigAdapter;
import com.taobao.adapter.LogAdapter;
import com.taobao.adapter.MonitorAdapter;
import com.taobao.adapter.MonitorDimension;
import com.taobao.adapter.MonitorMeasure;
import com.taobao.orange.OrangeConfig;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.util.List;
import java.util.Map;

public class VideoViewAdapter implements ConfigAdapter, LogAdapter, MonitorAdapter {
    @Override
    public String getConfig(String groupName, String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(groupName, key, defaultValue);
    }

    @Override
    public void onLogv(String tag, String content) {
        AdapterForTLog.logv(tag, content);
    }

    @Override
    public void onLogd(String tag, String content) {
        AdapterForTLog.logd(tag, content);
    }

    @Override
    public void onLogi(String tag, String content) {
        AdapterForTLog.logi(tag, content);
    }

    @Override
    public void onLogw(String tag, String content) {
        AdapterForTLog.logw(tag, content);
    }

    @Override
    public void onLoge(String tag, String content) {
        AdapterForTLog.loge(tag, content);
    }

    @Override
    public void register(String module, String monitorPoint, List<MonitorMeasure> measures, List<MonitorDimension> dimensions) {
        // A null measures or dimensions list leaves its set empty rather than failing, so
        // registration still goes ahead with whatever the other list supplies.
        MeasureSet measureSet = MeasureSet.create();
        if (measures != null) {
            for (MonitorMeasure measure : measures) {
                // Name, value, min and max are copied field by field in the order the Measure
                // constructor takes them.
                measureSet.addMeasure(new Measure(measure.name, measure.value, measure.min, measure.max));
            }
        }
        DimensionSet dimensionSet = DimensionSet.create();
        if (dimensions != null) {
            for (MonitorDimension dimension : dimensions) {
                // Each dimension keeps its name and value as given; nothing here removes
                // duplicates.
                dimensionSet.addDimension(new Dimension(dimension.name, dimension.value));
            }
        }
        AppMonitor.register(module, monitorPoint, measureSet, dimensionSet);
    }

    @Override
    public void statCommit(String module, String monitorPoint, Map<String, String> dimension, Map<String, Double> measure) {
        // Unlike register, the two maps are passed on without a null check, so null handling
        // depends on DimensionValueSet.fromStringMap and MeasureValueSet.create.
        AppMonitor.Stat.commit(module, monitorPoint, DimensionValueSet.fromStringMap(dimension), MeasureValueSet.create(measure));
    }

    @Override
    public void alarmCommitSuccess(String module, String monitorPoint, String arg) {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint, arg);
    }

    @Override
    public void alarmCommitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
        // The error code and message go straight through to AppMonitor without being checked.
        AppMonitor.Alarm.commitFail(module, monitorPoint, errorCode, errorMsg);
    }

}
