/*
 * Times named stages in wall-clock milliseconds and reports them as one measurement event under a
 * module and point pair. Callers pair startStage with endStage around each stage, which fills a
 * map from stage name to cost. They then call report, which registers one measure per recorded
 * stage and commits all the costs together.
 */
package com.alibaba.aliflutter.monitor;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class PerformanceMonitor {

    /**
     * Maps each stage name to its elapsed milliseconds; if a stage name is reused, only its latest
     * cost is kept.
     */
    private Map<String, Long>   mStageTimeRecord = new HashMap<>();

    private long                mCurrentStageTime;

    private String              mCurrentStage;

    private String              mModule;
    private String              mPoint;

    static {
        ReportUtil.addClassCallTime(-228917905);
    }

    public PerformanceMonitor(String module, String point) {
        this.mModule = module;
        this.mPoint = point;
    }

    /**
     * Only one stage is open at a time: starting another before endStage replaces the name and
     * start time, so the earlier stage is never recorded. Empty or null names are ignored.
     */
    public void startStage(String stage) {
        if (TextUtils.isEmpty(stage)) {
            return;
        }
        mCurrentStage = stage;
        mCurrentStageTime = System.currentTimeMillis();
    }

    /**
     * Example: a stage started at 1000 ms and ended at 1250 ms stores 250 under its name; clearing
     * the name makes a second endStage do nothing.
     */
    public void endStage() {
        if (TextUtils.isEmpty(mCurrentStage)) {
            return;
        }
        long cost = System.currentTimeMillis() - mCurrentStageTime;
        mStageTimeRecord.put(mCurrentStage, cost);
        mCurrentStage = null;
    }

    public void report() {
        try {
            MeasureSet measureSet = MeasureSet.create();
            MeasureValueSet measureValueSet = MeasureValueSet.create();
            for (Map.Entry<String, Long> entry : mStageTimeRecord.entrySet()) {
                // Each measure is declared with default 0 and an allowed range of 0 to 10000.
                measureSet.addMeasure(new Measure(entry.getKey(), 0d, 0d, 10000d));
                measureValueSet.setValue(entry.getKey(), entry.getValue());
            }
            AppMonitor.register(mModule, mPoint, measureSet);
            AppMonitor.Stat.commit(mModule, mPoint, DimensionValueSet.create(), measureValueSet);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
