/*
 * Builds the metric schemas that WVAppmonitor registers with AppMonitor. Each factory returns a
 * new MonitorObject: its dimension set names the grouping keys, mostly "url", and its measure set
 * names the numeric fields a later commit may fill. These names must match the keys the upload
 * methods set, because a commit uses the same dimension and measure names under the same module
 * and point. Most measures go through createMeasureWithRange; the PA info "version" measure is
 * added by name only. Every call creates new sets, so callers share no state.
 */
package com.alibaba.wireless.zenlarex.monitor;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;

public class MonitorDefine {
    /**
     * Schema for the "loadTime" point: one "url" dimension and twenty measures named after
     * navigation timing fields. The two-argument uploadloadTime passes caller-built value sets
     * through unchanged, so the caller must use exactly these names.
     */
    public static MonitorObject createLoadTime() {
        MonitorObject monitorObject = new MonitorObject();

        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("url");
        monitorObject.mDimensionSet = dimensionSet;

        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(createMeasureWithRange("connectEnd"));
        measureSet.addMeasure(createMeasureWithRange("connectStart"));
        measureSet.addMeasure(createMeasureWithRange("domComplete"));
        measureSet.addMeasure(createMeasureWithRange("domContentLoadedEventEnd"));
        measureSet.addMeasure(createMeasureWithRange("domContentLoadedEventStart"));
        measureSet.addMeasure(createMeasureWithRange("domInteractive"));
        measureSet.addMeasure(createMeasureWithRange("domLoading"));
        measureSet.addMeasure(createMeasureWithRange("domainLookupEnd"));
        measureSet.addMeasure(createMeasureWithRange("domainLookupStart"));
        measureSet.addMeasure(createMeasureWithRange("fetchStart"));
        measureSet.addMeasure(createMeasureWithRange("loadEventEnd"));
        measureSet.addMeasure(createMeasureWithRange("loadEventStart"));
        measureSet.addMeasure(createMeasureWithRange("navigationStart"));
        measureSet.addMeasure(createMeasureWithRange("redirectEnd"));
        measureSet.addMeasure(createMeasureWithRange("redirectStart"));
        measureSet.addMeasure(createMeasureWithRange("responseEnd"));
        measureSet.addMeasure(createMeasureWithRange("responseStart"));
        measureSet.addMeasure(createMeasureWithRange("secureConnectionStart"));
        measureSet.addMeasure(createMeasureWithRange("unloadEventEnd"));
        measureSet.addMeasure(createMeasureWithRange("unloadEventStart"));
        monitorObject.mMeasureSet = measureSet;

        return monitorObject;
    }

    /**
     * One "url" dimension and an "errorCode" measure, the shape that uploadloadError commits into.
     */
    public static MonitorObject createPageError() {
        MonitorObject monitorObject = new MonitorObject();
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("url");

        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(createMeasureWithRange("errorCode"));

        monitorObject.mMeasureSet = measureSet;
        monitorObject.mDimensionSet = dimensionSet;
        return monitorObject;
    }

    /**
     * hitPercent is registered as its own measure, so uploadCacheInfo must compute it before
     * committing instead of leaving it to the monitor.
     */
    public static MonitorObject createCacheHit() {
        MonitorObject monitorObject = new MonitorObject();
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("url");

        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(createMeasureWithRange("hitCount"));
        measureSet.addMeasure(createMeasureWithRange("missCount"));
        measureSet.addMeasure(createMeasureWithRange("accesses"));
        measureSet.addMeasure(createMeasureWithRange("hitPercent"));
        measureSet.addMeasure(createMeasureWithRange("maxsize"));

        monitorObject.mMeasureSet = measureSet;
        monitorObject.mDimensionSet = dimensionSet;
        return monitorObject;
    }

    /**
     * Measure names must match uploadCacheDownloadInfo character for character, including the
     * spelling "sucessNum" and the upper case in "MD5FailNum".
     */
    public static MonitorObject createCacheDownload() {
        MonitorObject monitorObject = new MonitorObject();
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("url");

        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(createMeasureWithRange("createChainTime"));
        measureSet.addMeasure(createMeasureWithRange("allNum"));
        measureSet.addMeasure(createMeasureWithRange("sucessNum"));
        measureSet.addMeasure(createMeasureWithRange("MD5FailNum"));
        measureSet.addMeasure(createMeasureWithRange("downloadTime"));

        monitorObject.mMeasureSet = measureSet;
        monitorObject.mDimensionSet = dimensionSet;

        return monitorObject;
    }

    /**
     * Registered under point "pageHeight", the same name uploadPageHeight commits to.
     */
    public static MonitorObject createPageHeightDownload() {
        MonitorObject monitorObject = new MonitorObject();
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("url");

        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(createMeasureWithRange("height"));

        monitorObject.mMeasureSet = measureSet;
        monitorObject.mDimensionSet = dimensionSet;

        return monitorObject;
    }

    /**
     * The only schema here with two dimensions; uploadloadTime(String, long) fills "netType" from
     * the network utility when it commits.
     */
    public static MonitorObject createPageloadtime() {
        MonitorObject monitorObject = new MonitorObject();
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("url");
        dimensionSet.addDimension("netType");

        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(createMeasureWithRange("costTime"));

        monitorObject.mMeasureSet = measureSet;
        monitorObject.mDimensionSet = dimensionSet;

        return monitorObject;
    }

    /**
     * Same shape as the page height schema: one "url" dimension and one ranged "height" measure.
     */
    public static MonitorObject createSize() {
        MonitorObject monitorObject = new MonitorObject();
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("url");

        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(createMeasureWithRange("height"));

        monitorObject.mMeasureSet = measureSet;
        monitorObject.mDimensionSet = dimensionSet;

        return monitorObject;
    }

    /**
     * The dimension is "pa" rather than "url", and "version" is added as a plain name, so this
     * class sets no range on it, unlike the other measures.
     */
    public static MonitorObject createPaInfo() {
        MonitorObject monitorObject = new MonitorObject();
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("pa");

        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure("version");

        monitorObject.mMeasureSet = measureSet;
        monitorObject.mDimensionSet = dimensionSet;

        return monitorObject;
    }

    /**
     * Every measure built here declares its accepted range as 0 up to Long.MAX_VALUE, with the
     * upper bound widened to a double by setRange.
     */
    private static Measure createMeasureWithRange(String name) {
        Measure measure = new Measure(name);
        measure.setRange(0d, Long.MAX_VALUE);
        return measure;
    }
}
