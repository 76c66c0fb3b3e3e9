/*
 * Reports page and component load times from the container to AppMonitor. Each record method
 * registers its own metric schema under H5_Performance once per process, using a volatile flag and
 * double-checked locking on the class. It then commits one sample with business, version,
 * container build and URL dimensions. The build label is cut out of the container client APK file
 * name.
 */
package com.alibaba.wireless.plugin.web;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.android.wing.util.apibridge.UTHelper;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public class WingUTHelper implements UTHelper {
    /**
     * Set once the H5_NATIVE_RT schema is registered; volatile so the unlocked first check sees
     * the write made inside the lock.
     */
    private static volatile boolean hasPageTimeInit = false;
    /**
     * Same role for H5_MOBILE_RT; the two flags are independent, so either method may run first.
     */
    private static volatile boolean hasComponentTimeInit = false;

    @Override
    public void recordPageTime(String bizName, String jsVersion, String pageUrl, long toolbarTime) {
        if (!hasPageTimeInit) {
            synchronized (WingUTHelper.class) {
                // The second check inside the lock stops two threads that both read false from
                // registering twice.
                if (!hasPageTimeInit) {
                    DimensionSet dimensionSet = DimensionSet.create();
                    dimensionSet.addDimension("business");
                    dimensionSet.addDimension("version");
                    dimensionSet.addDimension("wingVersion");
                    dimensionSet.addDimension("pageUrl");
                    MeasureSet measureSet = MeasureSet.create();
                    measureSet.addMeasure("responseTime");
                    AppMonitor.register("H5_Performance", "H5_NATIVE_RT", measureSet, dimensionSet);
                    // Set only after register returns, so if registration throws the flag stays
                    // false and the next call tries again.
                    hasPageTimeInit = true;
                }
            }
        }

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("business", bizName);
        dimensionValueSet.setValue("version", jsVersion);
        String wingFileName = WingContainer.getWingClientApkFilename();
        // Drops the first 12 and last 4 characters of the file name; for example, a 20-character
        // name keeps characters 12 to 15. The name must be non-null and at least 16 characters
        // long, or substring throws.
        dimensionValueSet.setValue("wingVersion", wingFileName.substring(12, wingFileName.length() - 4));
        dimensionValueSet.setValue("pageUrl", pageUrl);

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        // toolbarTime is committed as responseTime in whatever unit the caller supplies.
        measureValueSet.setValue("responseTime", toolbarTime);

        AppMonitor.Stat.commit("H5_Performance", "H5_NATIVE_RT", dimensionValueSet, measureValueSet);
    }

    @Override
    public void recordComponentTime(String bizName, String jsVersion, String pageUrl, String componentUrl, long loadTime, long requestTime, long renderTime) {
        if (!hasComponentTimeInit) {
            synchronized (WingUTHelper.class) {
                if (!hasComponentTimeInit) {
                    DimensionSet dimensionSet = DimensionSet.create();
                    dimensionSet.addDimension("business");
                    dimensionSet.addDimension("version");
                    dimensionSet.addDimension("wingVersion");
                    dimensionSet.addDimension("pageUrl");
                    dimensionSet.addDimension("componentUrl");
                    MeasureSet measureSet = MeasureSet.create();
                    measureSet.addMeasure("initTime");
                    measureSet.addMeasure("getDataTime");
                    measureSet.addMeasure("renderTime");
                    AppMonitor.register("H5_Performance", "H5_MOBILE_RT", measureSet, dimensionSet);
                    hasComponentTimeInit = true;
                }
            }
        }

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("business", bizName);
        dimensionValueSet.setValue("version", jsVersion);
        String wingFileName = WingContainer.getWingClientApkFilename();
        // Same cut of the file name as in recordPageTime.
        dimensionValueSet.setValue("wingVersion", wingFileName.substring(12, wingFileName.length() - 4));
        dimensionValueSet.setValue("pageUrl", pageUrl);
        dimensionValueSet.setValue("componentUrl", componentUrl);

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        // Parameter and measure names differ: loadTime is stored as initTime and requestTime as
        // getDataTime.
        measureValueSet.setValue("initTime", loadTime);
        measureValueSet.setValue("getDataTime", requestTime);
        measureValueSet.setValue("renderTime", renderTime);

        AppMonitor.Stat.commit("H5_Performance", "H5_MOBILE_RT", dimensionValueSet, measureValueSet);
    }
}
