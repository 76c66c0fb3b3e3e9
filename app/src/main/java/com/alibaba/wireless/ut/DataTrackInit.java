/*
 * Starts analytics from one configuration map. utInit sets the spm A value and base spm. Its
 * four-argument form then registers with UTAnalytics an IUTApplication whose getters read
 * "appversion", "ttid" and "appkey" from that map. It also turns UT's own page tracking off,
 * optionally installs PageAutoTrack and the spm attacher, and copies language, region and preload
 * ids into global properties. initMotuCrashMonitor feeds the same "ttid" and "appversion" values
 * to MotuCrashReporter. configInit separately hands the SPM and data configs to their singleton
 * centers.
 */
package com.alibaba.wireless.ut;

import android.annotation.SuppressLint;
import android.app.Application;
import android.util.Log;

import app.tracker.TrackerManager;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.attacher.DataAttachCenter;
import com.alibaba.wireless.ut.constants.GlobalsContext;
import com.alibaba.wireless.ut.core.IDataConfig;
import com.alibaba.wireless.ut.core.ISpmConfig;
import com.alibaba.wireless.ut.spm.SpmDataAttacher;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.util.AppUtil;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

import java.lang.reflect.Method;
import java.util.HashMap;

import logging.GlobalFlags;

public class DataTrackInit {
    private static transient ISurgeon $surgeonFlag;
    /**
     * These are the keys looked up in the map passed to utInit and initMotuCrashMonitor. Several
     * lookups spell the key as a literal instead ("ttid", "appkey", "spm_a"), so changing a
     * constant's value does not change those lookups.
     */
    public static final String APPKEY_TAG = "appkey";
    public static final String LANGUAGE_ID = "language_id";
    public static final String PRELOAD_ID = "preload_id";
    public static final String REGION_ID = "region_id";
    public static final String SPM_A = "spm_a";
    public static final String TTID_TAG = "ttid";
    public static final String VERSION_TAG = "appversion";

    private DataTrackInit() {
    }

    public static void configInit(ISpmConfig iSpmConfig, IDataConfig iDataConfig) {
        // Every method here, the anonymous IUTApplication's included, starts with this
        // InstrumentAPI check and hands the whole call to the dispatch when it is supported.
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{iSpmConfig, iDataConfig});
            return;
        }
        SpmDataCenter.getInstance().init(iSpmConfig);
        DataAttachCenter.getInstance().init(iDataConfig);
    }

    /**
     * hashMap must not be null here; "ttid" and "appversion" are read from it without a check.
     */
    public static void initMotuCrashMonitor(String userNick, Application application, HashMap<String, String> hashMap, IUTCrashCaughtListener iUTCrashCaughtListener) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{userNick, application, hashMap, iUTCrashCaughtListener});
            return;
        }
        // The version and channel given to the crash reporter come from the same "appversion" and
        // "ttid" entries that the IUTApplication getters return to UT.
        MotuCrashReporter.getInstance().setTTid(hashMap.get("ttid"));
        MotuCrashReporter.getInstance().setUserNick(userNick);
        MotuCrashReporter.getInstance().setAppVersion(hashMap.get(VERSION_TAG));
        MotuCrashReporter.getInstance().setCrashCaughtListener(iUTCrashCaughtListener);
        MotuCrashReporter.getInstance().registerLifeCallbacks(application);
    }

    public static void utInit(Application application, HashMap<String, String> hashMap, boolean isDebug) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{application, hashMap, Boolean.valueOf(isDebug)});
            return;
        }
        // The spm_a value must be set before createBaseSpm() so that the base spm is built from
        // it.
        if (hashMap != null && hashMap.containsKey("spm_a")) {
            SpmDataCenter.getInstance().setSpmA(hashMap.get("spm_a"));
        }
        // This runs even when the map is null or has no "spm_a", in which case the base spm is
        // built from whatever A value SpmDataCenter already holds.
        SpmDataCenter.getInstance().createBaseSpm();
        // Passes autoTrack as true, so this overload always installs PageAutoTrack and the spm
        // attacher and turns on the first two tracker switches.
        utInit(application, hashMap, isDebug, true);
        // In debuggable builds only, VerifyManager is loaded by reflection, so the class may be
        // missing; any failure is logged and does not stop the init.
        if (GlobalFlags.isDebuggable()) {
            try {
                // getDeclaredMethod plus setAccessible allows a non-public getInstance to be
                // called. invoke uses a null receiver because the method is static, and the
                // returned object is discarded.
                Method declaredMethod = Class.forName("com.alibaba.wireless.verify.VerifyManager").getDeclaredMethod("getInstance", new Class[0]);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(null, new Object[0]);
            } catch (Exception e) {
                Log.e("DataTrackInit", "utInit error: ", e);
            }
        }
    }

    @SuppressLint({"NewApi"})
    public static void utInit(Application application, HashMap<String, String> hashMap, boolean isDebug, boolean autoTrack) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{application, hashMap, Boolean.valueOf(isDebug), Boolean.valueOf(autoTrack)});
            return;
        }
        // The anonymous class captures the hashMap reference and isDebug. Each getter reads the
        // map when UT calls it, so later changes to the map are seen, and the map must be non-null
        // by then.
        UTAnalytics.getInstance().setAppApplicationInstance(application, new IUTApplication() {
            private static transient ISurgeon $surgeonFlag;

            @Override // com.ut.mini.IUTApplication
            public boolean isAliyunOsSystem() {
                return InstrumentAPI.support($surgeonFlag, "5") ? ((Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{this})).booleanValue() : false;
            }

            @Override // com.ut.mini.IUTApplication
            public boolean isUTCrashHandlerDisable() {
                if (InstrumentAPI.support($surgeonFlag, "7")) {
                    return ((Boolean) $surgeonFlag.surgeon$dispatch("7", new Object[]{this})).booleanValue();
                }
                // Always disables UT's own crash handler; crash reporting goes through
                // MotuCrashReporter instead.
                return true;
            }

            @Override // com.ut.mini.IUTApplication
            public String getUTAppVersion() {
                return InstrumentAPI.support($surgeonFlag, "1") ? (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this}) : hashMap.get(DataTrackInit.VERSION_TAG);
            }

            @Override // com.ut.mini.IUTApplication
            public String getUTChannel() {
                return InstrumentAPI.support($surgeonFlag, "2") ? (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this}) : hashMap.get("ttid");
            }

            @Override // com.ut.mini.IUTApplication
            public IUTCrashCaughtListner getUTCrashCraughtListener() {
                if (InstrumentAPI.support($surgeonFlag, "6")) {
                    return (IUTCrashCaughtListner) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
                }
                // Returns no listener, matching the disabled UT crash handler above.
                return null;
            }

            @Override // com.ut.mini.IUTApplication
            public IUTRequestAuthentication getUTRequestAuthInstance() {
                // Each call builds a new authentication object from the map's "appkey" entry.
                return InstrumentAPI.support($surgeonFlag, "3") ? (IUTRequestAuthentication) $surgeonFlag.surgeon$dispatch("3", new Object[]{this}) : new UTSecuritySDKRequestAuthentication(hashMap.get("appkey"));
            }

            @Override // com.ut.mini.IUTApplication
            public boolean isUTLogEnable() {
                // UT logging follows the isDebug flag given to utInit.
                return InstrumentAPI.support($surgeonFlag, "4") ? ((Boolean) $surgeonFlag.surgeon$dispatch("4", new Object[]{this})).booleanValue() : isDebug;
            }
        });
        // UT's automatic page tracking is always off; when autoTrack is true, PageAutoTrack's
        // lifecycle callbacks are registered instead.
        UTAnalytics.getInstance().turnOffAutoPageTrack();
        if (autoTrack) {
            // The callbacks are registered on AppUtil.getApplication(), not on the application
            // argument. Each call with autoTrack true adds another PageAutoTrack instance.
            AppUtil.getApplication().registerActivityLifecycleCallbacks(new PageAutoTrack());
            DataAttachCenter.getInstance().addExtraAttacher("spm", new SpmDataAttacher());
        }
        // Stored only after UT has been given the application, so code reading
        // GlobalsContext.mApplication before this line sees the earlier value.
        GlobalsContext.mApplication = application;
        // The first two switches follow autoTrack and the third follows isDebug.
        TrackerManager.getInstance().setTrackerSwitches(autoTrack, autoTrack, isDebug);
        // Language, region and preload ids become global properties only when their keys are
        // present; missing keys leave any earlier value as it is.
        if (hashMap != null && hashMap.containsKey(LANGUAGE_ID)) {
            // containsKey only checks that the key is present, so a key mapped to null still
            // passes and its null value is handed to setGlobalProperty.
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty(LANGUAGE_ID, hashMap.get(LANGUAGE_ID));
        }
        if (hashMap != null && hashMap.containsKey(REGION_ID)) {
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty(REGION_ID, hashMap.get(REGION_ID));
        }
        if (hashMap != null && hashMap.containsKey(PRELOAD_ID)) {
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty(PRELOAD_ID, hashMap.get(PRELOAD_ID));
        }
    }
}
