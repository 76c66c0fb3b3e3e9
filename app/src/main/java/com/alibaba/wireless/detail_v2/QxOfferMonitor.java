/*
 * Registers a load-time metric with four measures for the offer detail page on first use, then
 * records one sample through AppMonitor for each commit call. commit calls init itself, so
 * registration always comes before the first commit.
 */
package com.alibaba.wireless.detail_v2;

import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public class QxOfferMonitor {
    private static final String POINT = "QxLoadTime";
    private static final String MODEL = "QxOfferDetail";
    /**
     * Guards registration so that AppMonitor.register runs once when calls come one after another.
     */
    private static boolean sInit = false;


    private static MeasureValueSet mMeasure;
    private static DimensionValueSet mDimension;

    private static void init() {
        if (sInit == true) {
            return;
        }
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure("netTime");
        measureSet.addMeasure("preNetTime");
        measureSet.addMeasure("processDataTime");
        measureSet.addMeasure("resumeTime");
        AppMonitor.register(MODEL, POINT, measureSet);
        sInit = true;
    }

    public static void commit(long netTime, long preNetTime, long processDataTime, long resumeTime) {
        if (!sInit) {
            init();
        }
        if (mDimension == null) {
            mDimension = DimensionValueSet.create();
        }
        if (mMeasure == null) {
            mMeasure = MeasureValueSet.create();
        }
        // One value set is reused across commits, so clean removes the previous sample before the
        // four new times are set.
        mMeasure.clean();
        mMeasure.setValue("netTime", netTime)
                .setValue("preNetTime", preNetTime)
                .setValue("processDataTime", processDataTime)
                .setValue("resumeTime", resumeTime);


        Log.d("od_stat_monitor","preNetTime = " + preNetTime);
        Log.d("od_stat_monitor","netTime = " + netTime);
        Log.d("od_stat_monitor","processDataTime = " + processDataTime);
        // Nothing ever adds values to mDimension, so each sample is sent with an empty dimension
        // set.
        AppMonitor.Stat.commit(MODEL, POINT, mDimension, mMeasure);
    }
}
