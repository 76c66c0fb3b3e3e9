/*
 * Collects named startup timings from any thread into a shared set. On commit, it sends them to
 * AppMonitor as one statistic under a fixed module and point, tagged with whether this is a first
 * enter. Static fields hold timestamps from the launch sequence. The page-config, render and
 * splash setters keep only the first nonzero value written, while the other timestamps are plain
 * public fields that anyone may overwrite. Callers add MeasureDO entries and then call commit.
 * Commit drains the set, logs everything in debug builds, registers the measure names on its first
 * call that has data, and reports the batch.
 */
package com.alibaba.wireless.launch.init;

import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.core.util.Global;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashSet;
import java.util.Set;

public class AppInitMonitor {
    /**
     * Reference point for every debug log line in commit, where each logged figure is a field
     * minus this value.
     */
    public static long mAppStartTime;
    public static long mLauncherActivityTime;
    public static long mLauncherActivityFinishTime;
    public static long mHomeActivityTime;
    public static long mFragmentCreateTime;
    public static long initStartTime;
    /**
     * Zero means not yet recorded, and the matching setter writes only while the field is still 0.
     */
    public static long mPageConfigStartTime = 0;
    public static long mPageConfigEndTime = 0;
    public static long mHomeRenderTime = 0;
    public static long mSplashDismissTime = 0;
    /**
     * Set by the first commit that has data, so later commits skip register and reuse that
     * registration.
     */
    private static boolean init = false;
    private static final String MONITOR_MODULE = "init_task";
    private static final String MONITOR_POINT = "EnterTime";
    /**
     * Guarded by synchronizing on the set itself in add and commit. MeasureDO does not override
     * equals, so entries are kept by object identity, and two entries with the same name both
     * stay.
     */
    private static Set<MeasureDO> mMeasureSet = new HashSet<MeasureDO>();
    public static boolean mFirstEnter = false;

    static {
        ReportUtil.addClassCallTime(-268657604);
    }

    public static void setPageConfigStartTime(long time) {
        // Only the first real value sticks: calls with 500 and then 800 leave 500. A call with 0
        // leaves the field open for the next call.
        if (mPageConfigStartTime == 0) {
            mPageConfigStartTime = time;
        }
    }

    public static void setPageConfigEndTime(long time) {
        if (mPageConfigEndTime == 0) {
            mPageConfigEndTime = time;
        }
    }

    public static void setSplashDismissTime(long time) {
        if (mSplashDismissTime == 0) {
            mSplashDismissTime = time;
        }
    }

    public static void setHomeRenderTime(long time) {
        if (mHomeRenderTime == 0) {
            mHomeRenderTime = time;
        }
    }

    public static void setFirstEnter(boolean firstEnterTime) {
        mFirstEnter = firstEnterTime;
    }

    public static void add(MeasureDO measureDO) {
        // The lock pairs with the copy-and-clear in commit, so an add racing with a commit lands
        // either in that batch or in the next one, never in both.
        synchronized (mMeasureSet) {
            mMeasureSet.add(measureDO);
        }
    }

    public static void commit() {
        Set<MeasureDO> set;
        // Copy and clear under the lock so the logging and reporting below work on a private
        // snapshot. Entries added meanwhile wait for the next commit.
        synchronized (mMeasureSet) {
            set = new HashSet<MeasureDO>(mMeasureSet);
            mMeasureSet.clear();
        }
        if (Global.isDebug()) {
            for (MeasureDO measureDO : set) {
                Log.d("INIT_SCHEDULR", "measure name:" + measureDO.name + " cast time:" + measureDO.castTime);
            }
            // A timestamp that was never assigned is still 0, so its line prints minus
            // mAppStartTime, for example -1700 for a start time of 1700.
            Log.d("INIT_SCHEDULR", "launcher activity create cast:" + (mLauncherActivityTime - AppInitMonitor.mAppStartTime));
            Log.d("INIT_SCHEDULR", "launcher activity finish cast:" + (mLauncherActivityFinishTime - AppInitMonitor.mAppStartTime));
            Log.d("INIT_SCHEDULR", "home activity create cast:" + (mHomeActivityTime - AppInitMonitor.mAppStartTime));
            Log.d("INIT_SCHEDULR", "home fragment create cast:" + (mFragmentCreateTime - AppInitMonitor.mAppStartTime));
            Log.d("INIT_SCHEDULR", "home page config start cast:" + (mPageConfigStartTime - AppInitMonitor.mAppStartTime));
            Log.d("INIT_SCHEDULR", "home page config end cast:" + (mPageConfigEndTime - AppInitMonitor.mAppStartTime));
            Log.d("INIT_SCHEDULR", "home render cast:" + (mHomeRenderTime - AppInitMonitor.mAppStartTime));
            Log.d("INIT_SCHEDULR", "splash dismiss cast:" + (mSplashDismissTime - AppInitMonitor.mAppStartTime));
        }
        // An empty batch returns before register, so the registration uses the names from the
        // first nonempty batch.
        if (set.size() <= 0) {
            return;
        }
        // Only the measure names in this first batch are declared. Later batches reuse that
        // registration as it stands.
        if (!init) {
            init = true;
            register(set);
        }
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        // The install dimension carries mFirstEnter as the text "true" or "false".
        dimensionValueSet.setValue("install", String.valueOf(mFirstEnter));
        MeasureValueSet measureValues = MeasureValueSet.create();
        for (MeasureDO measureDO : set) {
            measureValues.setValue(measureDO.name, measureDO.castTime);
        }
        AppMonitor.Stat.commit(MONITOR_MODULE, MONITOR_POINT, dimensionValueSet, measureValues);
        // Clears only the local copy, because mMeasureSet was already cleared under the lock.
        set.clear();
    }

    /**
     * Declares one install dimension and one Measure per entry name, matching the keys that commit
     * fills in.
     */
    private static void register(Set<MeasureDO> set) {
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("install");
        MeasureSet measureSet = MeasureSet.create();
        for (MeasureDO measureDO : set) {
            measureSet.addMeasure(new Measure(measureDO.name));
        }
        AppMonitor.register(MONITOR_MODULE, MONITOR_POINT, measureSet, dimensionSet);
    }

    /**
     * Pairs a measure name with its elapsed time. The name becomes the measure key and castTime
     * its value in the report.
     */
    public static class MeasureDO {
        public String name;
        public long castTime;

        static {
            ReportUtil.addClassCallTime(744708065);
        }

        public MeasureDO(String name, long castTime) {
            this.name = name;
            this.castTime = castTime;
        }
    }

}
