/*
 * Decides once per launch whether to request a background ART compile, then starts it on the first
 * APM event 50. Only API levels up to Android 11 qualify, and a counter in the default
 * SharedPreferences allows at most three runs. Any install type other than "NONE" in GlobalStats
 * resets that counter to zero. Dex2oatRunnable calls addDex2oatCount when a result comes back, so
 * after three counted runs, later launches with type "NONE" skip the compile.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.taobao.application.common.impl.ApmImpl;
import com.taobao.monitor.impl.data.GlobalStats;
import com.taobao.tao.log.TLog;

import java.util.HashMap;

import logging.TaskExecutor2;

public class InitDex2oatTask extends com.taobao.android.launcher.biz.task.a_2 {

    /**
     * Set only when the checks pass; cleared on the first trigger, so repeated event 50 firings
     * start at most one compile for this task instance.
     */
    private boolean doDex2oat = false;

    private static final String SP_DEX2OAT_CNT = "dex2oat_count";
    private static final String TAG = "InitDex2oatTask";

    private static final int DEX2OAT_MAX = 3;

    private SharedPreferences preferences;

    public InitDex2oatTask(String taskName) {
        super(taskName);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        // Above Android 11 (API 30) no listener is registered.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            return;
        }

        if (!canDoDex2oat(application)) {
            return;
        }

        doDex2oat = true;

        // only APM event 50 starts the compilation
        ApmImpl.instance().addApmEventListener(i -> {
            if (i == 50) {
                triggerDex2oat(application);
            }
        });
    }

    private void triggerDex2oat(Application application) {
        if (!doDex2oat) {
            return;
        }
        doDex2oat = false;
        TLog.logi("dex2oat", TAG, "triggerDex2oat");

        TaskExecutor2.execute(new Dex2oatRunnable(this, application));
    }

    final void addDex2oatCount(Context context) {
        int dex2oatCount = getPreference(context).getInt(SP_DEX2OAT_CNT, 0);
        // Read, increment, write back with apply; for example a stored 2 becomes 3, and
        // canDoDex2oat then returns false on the next launch.
        ++dex2oatCount;

        getPreference(context).edit().putInt(SP_DEX2OAT_CNT, dex2oatCount).apply();
    }

    private boolean canDoDex2oat(Context context) {
        int dex2oatCount;
        if (!"NONE".equals(GlobalStats.installType)) {
            dex2oatCount = 0;
            // Any install type other than "NONE" resets the stored count to 0, so the check below
            // passes.
            getPreference(context).edit().putInt(SP_DEX2OAT_CNT, 0).apply();
        } else {
            dex2oatCount = getPreference(context).getInt(SP_DEX2OAT_CNT, 0);
        }

        TLog.logi("dex2oat", TAG, "checkDex2oatCount: install type: " + GlobalStats.installType + " count: " + dex2oatCount);
        // With DEX2OAT_MAX at 3, stored counts of 0, 1 and 2 allow a run; 3 or more do not.
        return dex2oatCount < DEX2OAT_MAX;
    }

    private SharedPreferences getPreference(Context context) {
        // Created lazily; the first context passed determines which preferences file is used
        // afterwards.
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return preferences;
    }
}
