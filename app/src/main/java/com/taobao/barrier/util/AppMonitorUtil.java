/*
 * Reports trim-memory events to AppMonitor under module "system". The measure point is registered
 * on first use, then one record is committed per call. Each record carries the activity as a
 * dimension and the memory before and after as measures. The value sets are created once and
 * shared by all calls.
 */
package com.taobao.barrier.util;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

/**
 * 对AppMonitor的封装。
 */

public class AppMonitorUtil {

    private static final String MODULE = "system";
    private static volatile DimensionValueSet sTrimMemDVS;
    private static volatile MeasureValueSet sTrimMemMVS;

    private static boolean sTrimMemRegistered = false;

    private static final String MP_TRIM_MEM = "trimMem";
    private static final String TRIM_MEM_DIMEN_ACT = "activity";
    private static final String TRIM_MEM_MEASURE_BEFORE = "memBefore";
    private static final String TRIM_MEM_MEASURE_AFTER = "memAfter";

    public static void commitTrimMemoryEvent(String activity, long memBefore, long memAfter) {
        // Registration declares the "activity" dimension and both measures, and it must come
        // before any commit that uses those names.
        if (!sTrimMemRegistered) {
            DimensionSet dimensionSet = DimensionSet.create().addDimension(TRIM_MEM_DIMEN_ACT);
            MeasureSet measureSet = MeasureSet.create().addMeasure(TRIM_MEM_MEASURE_BEFORE)
                    .addMeasure(TRIM_MEM_MEASURE_AFTER);
            AppMonitor.register(MODULE, MP_TRIM_MEM, measureSet, dimensionSet);
            sTrimMemRegistered = true;
        }

        // Built once and refilled on each call: setValue overwrites the previous call's values and
        // returns the same set, which is what allows the chained calls below.
        if (null == sTrimMemDVS) {
            sTrimMemDVS = DimensionValueSet.create();
        }
        if (null == sTrimMemMVS) {
            sTrimMemMVS = MeasureValueSet.create();
        }

        AppMonitor.Stat.commit(MODULE, MP_TRIM_MEM,
                sTrimMemDVS.setValue(TRIM_MEM_DIMEN_ACT, activity),
                sTrimMemMVS.setValue(TRIM_MEM_MEASURE_BEFORE, memBefore).setValue(TRIM_MEM_MEASURE_AFTER, memAfter));
    }

}
