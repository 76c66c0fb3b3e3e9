/*
 * Reports the home page's load-to-render time to AppMonitor under the HomeRender/loadTime point.
 * registerLoadTime declares the "home" dimension and the "load2render" measure, and uploadCost
 * commits one value against them. Registration is expected before any commit, so the point's
 * schema is known when values arrive.
 */
package com.alibaba.wireless.home.homepage;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.zenlarex.monitor.MonitorObject;

public class HomeFragmentMonitor {

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    /**
     * These fields are public and non-final, so changing either one redirects later registrations
     * and commits.
     */
    public static  String MODULE = "HomeRender";
    public static  String MODULE_POINT = "loadTime";

    /**
     * createLoadTime never returns null, so the null check always passes.
     */
    public static void registerLoadTime(){
        MonitorObject mObject = createLoadTime();
        if (mObject != null) {
            AppMonitor.register(MODULE, MODULE_POINT, mObject.mMeasureSet,
                    mObject.mDimensionSet);
        }
    }

    public static void uploadCost(long cost){
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        // The dimension name here must match the one declared in createLoadTime, and likewise the
        // measure name below.
        dimensionValueSet.setValue("home", "home");
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        // The cost is passed through unchanged; its unit is whatever the caller measured.
        measureValueSet.setValue("load2render",cost);
        AppMonitor.Stat.commit(MODULE,
                MODULE_POINT,
                dimensionValueSet,
                measureValueSet);
    }

    public static MonitorObject createLoadTime() {
        MonitorObject object = new MonitorObject();
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("home");
        object.mDimensionSet = dimensionSet;

        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(createMeasureWithRange("load2render"));
        object.mMeasureSet = measureSet;
        return object;
    }

    private static Measure createMeasureWithRange(String name) {
        Measure measure = new Measure(name);
        // The upper bound is Long.MAX_VALUE converted to double, so any non-negative cost falls
        // inside the range.
        measure.setRange(0, (double) Long.MAX_VALUE);
        return measure;
    }

}
