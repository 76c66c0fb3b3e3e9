/*
 * Gathers startup timing and reports it through AppMonitor. Init tasks add name-and-duration
 * records to a shared set under its lock, while launch milestones are stored in public static
 * fields. commit takes a snapshot of the set and empties it, then prints each record and each
 * milestone relative to mAppStartTime in debug builds. It registers the measure names with
 * AppMonitor on the first non-empty commit only, then sends one value set under a fixed module and
 * point.
 */
package com.alibaba.wireless.common.init;

import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.core.util.Global;

import java.util.HashSet;
import java.util.Set;

public class AppInitMonitor {

    private static final String MONITOR_MODULE = "init_task";
    private static final String MONITOR_POINT = "EnterTime";

    /**
     * Set by the first commit that has records, so register runs at most once per process.
     */
    private static boolean init = false;

    public static long mAppStartTime;
    public static long mLauncherActivityTime;
    public static long mLauncherActivityFinishTime;
    public static long mHomeActivityTime;
    public static long mFragmentCreateTime;

    public static long mPageConfigStartTime = 0;
    public static long mPageConfigEndTime = 0;
    public static long mHomeRenderTime = 0;
    public static long mSplashDismissTime = 0;

    private static Set<MeasureDO> mMeasureSet = new HashSet<MeasureDO>();

    /**
     * Keeps the first nonzero start time: after setPageConfigStartTime(1200), a later call with
     * 1500 is ignored, while passing 0 changes nothing and leaves the field open. The three
     * setters below follow the same rule.
     */
    public static void setPageConfigStartTime(long startTime) {
        if (mPageConfigStartTime == 0) {
            mPageConfigStartTime = startTime;
        }
    }

    public static void setPageConfigEndTime(long endTime) {
        if (mPageConfigEndTime == 0) {
            mPageConfigEndTime = endTime;
        }
    }

    public static void setSplashDismissTime(long splashDismissTime) {

        if (mSplashDismissTime == 0) {
            mSplashDismissTime = splashDismissTime;
        }
    }

    public static void setHomeRenderTime(long homeRenderTime) {

        if (mHomeRenderTime == 0) {
            mHomeRenderTime = homeRenderTime;
        }
    }

    /**
     * MeasureDO keeps Object identity equality, so two records with the same name are both kept in
     * the set.
     */
    public static void add(MeasureDO measureDO) {
        synchronized (mMeasureSet) {
            mMeasureSet.add(measureDO);
        }
    }

    public static void commit() {
        Set<MeasureDO> copyMeasureSet;
        // Copying and clearing under the lock lets add keep running while logging and reporting
        // happen outside it, and each record is sent by one commit only.
        synchronized (mMeasureSet) {
            copyMeasureSet = new HashSet<MeasureDO>(mMeasureSet);
            mMeasureSet.clear();
        }

        if (Global.isDebug()) {
            for (MeasureDO mdo : copyMeasureSet) {
                Log.d("INIT_SCHEDULR", "measure name:" + mdo.name + " cast time:" + mdo.castTime);
            }
            // A milestone still at 0 prints as the negative of mAppStartTime.
            Log.d("INIT_SCHEDULR", "launcher activity create cast:" + (mLauncherActivityTime - mAppStartTime));
            Log.d("INIT_SCHEDULR", "launcher activity finish cast:" + (mLauncherActivityFinishTime - mAppStartTime));
            Log.d("INIT_SCHEDULR", "home activity create cast:" + (mHomeActivityTime - mAppStartTime));
            Log.d("INIT_SCHEDULR", "home fragment create cast:" + (mFragmentCreateTime - mAppStartTime));
            Log.d("INIT_SCHEDULR", "home page config start cast:" + (mPageConfigStartTime - mAppStartTime));
            Log.d("INIT_SCHEDULR", "home page config end cast:" + (mPageConfigEndTime - mAppStartTime));
            Log.d("INIT_SCHEDULR", "home render cast:" + (mHomeRenderTime - mAppStartTime));
            Log.d("INIT_SCHEDULR", "splash dismiss cast:" + (mSplashDismissTime - mAppStartTime));
        }

        if (copyMeasureSet.size() > 0) {
            if (!init) {
                init = true;
                register(copyMeasureSet);
            }
            DimensionValueSet dimensionValues = DimensionValueSet.create();

            MeasureValueSet values = MeasureValueSet.create();
            for (MeasureDO measureDO : copyMeasureSet) {
                // Each record's duration is set under its name, the same name used as a measure in
                // register.
                values.setValue(measureDO.name, measureDO.castTime);
            }
            AppMonitor.Stat.commit(MONITOR_MODULE, MONITOR_POINT, dimensionValues, values);

            copyMeasureSet.clear();
        }
    }

    private static void register(Set<MeasureDO> measureSet) {

        DimensionSet dimensions = DimensionSet.create();

        MeasureSet measures = MeasureSet.create();
        for (MeasureDO measureDO : measureSet) {
            measures.addMeasure(new Measure(measureDO.name));
        }
        AppMonitor.register(MONITOR_MODULE, MONITOR_POINT, measures, dimensions);
    }

    public static class MeasureDO {
        public String name;
        public long castTime;

        public MeasureDO(String name, long castTime) {
            this.name = name;
            this.castTime = castTime;
        }
    }

}
