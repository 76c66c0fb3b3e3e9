/*
 * Reports home-page load time to AppMonitor under module "HomeInit", point "loadTime".
 * registerLoadTime() registers the point with one "home" dimension and one "init2resumetime"
 * measure. Each uploadCost() commits one value with those same names, so the names in both methods
 * must stay in step.
 */
package com.alibaba.wireless.launch.home;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.zenlarex.monitor.MonitorObject;

public class HomeActivityMonitor {

    public static String MODULE = "HomeInit";
    public static String MODULE_POINT = "loadTime";

    public static void registerLoadTime() {
        MonitorObject monitorObject = createLoadTime();
        // createLoadTime always returns a new object, so this check always passes.
        if (monitorObject != null) {
            AppMonitor.register(MODULE, MODULE_POINT, monitorObject.mMeasureSet, monitorObject.mDimensionSet);
        }
    }

    public static void uploadCost(long cost) {
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        // The dimension and measure names set here must match the ones registered in
        // createLoadTime for the commit to fit the registered point.
        dimensionValueSet.setValue("home", "home");

        MeasureValueSet valueSet = MeasureValueSet.create();
        valueSet.setValue("init2resumetime", cost);
        AppMonitor.Stat.commit(MODULE, MODULE_POINT, dimensionValueSet, valueSet);
    }

    public static MonitorObject createLoadTime() {
        MonitorObject monitorObject = new MonitorObject();
        monitorObject.mDimensionSet = DimensionSet.create();
        monitorObject.mDimensionSet.addDimension("home");

        MeasureSet measureSet = MeasureSet.create();

        Measure spfs = createMeasureWithRange("init2resumetime");
        measureSet.addMeasure(spfs);
        monitorObject.mMeasureSet = measureSet;
        return monitorObject;
    }

    private static Measure createMeasureWithRange(String name) {
        Measure measure = new Measure(name);
        // A range of 0 to Long.MAX_VALUE accepts any non-negative cost; a negative cost falls
        // outside it.
        measure.setRange(0.0, (double) Long.MAX_VALUE);
        return measure;
    }
}
