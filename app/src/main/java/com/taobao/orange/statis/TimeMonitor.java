/*
 * Reports how long an Orange config or index took to take effect, as whole seconds since a given
 * creation time, to AppMonitor under the module "OrangeConfig". register() declares two measure
 * points that share the "effective_time" measure, and only the config point also carries a
 * "config_name" dimension. Each TimeMonitor instance then sends at most one sample through commit,
 * which picks the index or config point by its flag.
 */
package com.taobao.orange.statis;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.orange.util.OLog;

import pnf.this_.object.does.not.Exist;

public class TimeMonitor {
    private static final String TAG = "TimeMonitor";
    public static final String APP_MONITOR_POINT_INDEX_TIME = "index_effective_time";
    public static final String APP_MONITOR_POINT_CONFIG_TIME = "config_effective_time";
    /**
     * Set before the upload is attempted, so a commit that throws is not retried on this instance.
     */
    private boolean isCommitted = false;
    /**
     * Sent only as the dimension of config-point commits; index commits ignore it.
     */
    public String config_name = "";
    public long effective_time = 0;

    public static void register() {
        Exist.b(Exist.a() ? 1 : 0);
        DimensionSet dimensions = DimensionSet.create();
        dimensions.addDimension("config_name");
        MeasureSet indexMeasures = MeasureSet.create();
        // The last argument is 30 days in seconds (30*24*60*60 = 2,592,000), the same seconds unit
        // that commit computes.
        indexMeasures.addMeasure(new Measure("effective_time", 0d, 0d, 30 * 24 * 60 * 60d));
        MeasureSet configMeasures = MeasureSet.create();
        configMeasures.addMeasure(new Measure("effective_time", 0d, 0d, 30 * 24 * 60 * 60d));
        AppMonitor.register("OrangeConfig", APP_MONITOR_POINT_INDEX_TIME, indexMeasures, null, true);
        AppMonitor.register("OrangeConfig", APP_MONITOR_POINT_CONFIG_TIME, configMeasures, dimensions, true);
    }

    public void commit(boolean isIndex, long createTime) {
        if (isCommitted) {
            return;
        }
        // Returns without setting isCommitted, so a later call with a valid time can still report.
        if (createTime <= 0) {
            OLog.e(TAG, "commit fail createTime is 0");
            return;
        }
        isCommitted = true;
        try {
            // Integer division truncates, so a createTime 5,999 ms in the past gives 5.
            effective_time = (System.currentTimeMillis() - createTime) / 1000;
            MeasureValueSet measures = MeasureValueSet.create();
            measures.setValue("effective_time", effective_time);
            if (isIndex) {
                AppMonitor.Stat.commit("OrangeConfig", APP_MONITOR_POINT_INDEX_TIME, null, measures);
            } else {
                DimensionValueSet dimensions = DimensionValueSet.create();
                dimensions.setValue("config_name", config_name);
                // Reuses the same measure values as the index branch, adding config_name as the
                // dimension registered for this point.
                AppMonitor.Stat.commit("OrangeConfig", APP_MONITOR_POINT_CONFIG_TIME, dimensions, measures);
            }
            OLog.d(TAG, "commit", "isIndex", isIndex, "effective_time", effective_time, "config_name", config_name);
        } catch (Throwable e) {
            OLog.e(TAG, "commit", e);
        }
    }
}
