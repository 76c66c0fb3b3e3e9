/*
 * Keeps one launch-optimisation flag in the app's default SharedPreferences and caches both the
 * preferences object and the flag in static fields on first use; each method can be replaced
 * through its own $surgeonFlag dispatch id.
 */
package com.alibaba.wireless.launch;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.tao.log.TLog;

/**
 * 启动优化配置类
 * */
public class LaunchOptConfig {
    private static transient ISurgeon $surgeonFlag;
    private static boolean isLandingOpt;
    /**
     * Set once the flag has been read, so later calls skip the preference lookup.
     */
    private static boolean isInit;

    private static final String TAG = "LaunchOptConfig";
    private static SharedPreferences preferences;
    private static final String SP_KEY = "isLandingOpt";

    /**
     * 是否需要进行启动优化
     * */
    public static boolean isLandingOpt() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        if (!isInit) {
            isInit = true;
            // A missing key reads as false.
            isLandingOpt = getPreference().getBoolean(SP_KEY, false);
        }
        return isLandingOpt;
    }

    /**
     * 更新是否需要启动优化的状态
     * */
    public static void updateLandingOpt(boolean newOne) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{newOne});
            return;
        }
        // apply writes in the background and leaves the cached isLandingOpt untouched, so within
        // the same class load isLandingOpt keeps returning the value from its first read.
        getPreference().edit().putBoolean(SP_KEY, newOne).apply();
        TLog.logi("LaunchOpt", TAG, "updateLandingOpt: " + newOne);
    }

    private static SharedPreferences getPreference(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (SharedPreferences) surgeon.surgeon$dispatch("3", new Object[0]);
        }
        // Built lazily from the application that AppUtil returns, then reused.
        if(preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(AppUtil.getApplication());
        }
        return preferences;
    }



}
