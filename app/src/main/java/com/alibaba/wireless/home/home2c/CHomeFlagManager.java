/*
 * Tracks whether the C home page is active, caching the flag in static fields and persisting it
 * under the "CHomePage" preference key. getInstance returns a holder-created singleton and, the
 * first time an application is available, loads the flag from preferences. getIsCHome returns the
 * cached value once loaded and reads preferences directly before that, while setIsCHome writes
 * both the cache and preferences. Each method defers to the surgeon object when InstrumentAPI
 * supports its key.
 */
package com.alibaba.wireless.home.home2c;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.utils.HomeSharePreferenceUtil;
import com.alibaba.wireless.util.AppUtil;

public class CHomeFlagManager {
    private static volatile boolean isCHome = false;
    /**
     * Set only in getInstance once AppUtil has an application; while it is false, getIsCHome
     * bypasses the cache.
     */
    private static volatile boolean sInit = false;
    private static transient ISurgeon $surgeonFlag;

    public static CHomeFlagManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (CHomeFlagManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        CHomeFlagManager manager = CHomeFlagManagerHolder.INSTANCE;
        // If the application is still null, the flag is left unloaded and sInit stays false, so a
        // later getInstance call tries again.
        if (!sInit && AppUtil.getApplication() != null) {
            sInit = true;
            // Boolean.TRUE.equals turns a null or non-Boolean stored value into false, matching
            // the false default.
            isCHome =
                Boolean.TRUE.equals(
                    HomeSharePreferenceUtil.getValueWithKey(AppUtil.getApplication(), "CHomePage", false));
        }
        return manager;
    }

    /**
     * The JVM creates INSTANCE only when the holder class is first used, which happens inside
     * getInstance.
     */
    public static class CHomeFlagManagerHolder {
        private static final CHomeFlagManager INSTANCE = new CHomeFlagManager();

        private CHomeFlagManagerHolder() {
        }
    }

    public boolean getIsCHome() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        if (sInit) {
            return isCHome;
        } else {
            return Boolean.TRUE.equals(
                HomeSharePreferenceUtil.getValueWithKey(AppUtil.getApplication(), "CHomePage", false));
        }
    }

    public void setIsCHome(boolean isCHome) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, isCHome});
            return;
        }
        // Writes the shared static field, so getIsCHome returns the new value at once when sInit
        // is true; the preference write covers reads made before loading.
        CHomeFlagManager.isCHome = isCHome;
        HomeSharePreferenceUtil
            .putValueWithKey(AppUtil.getApplication(), "CHomePage", isCHome);
    }

    private CHomeFlagManager() {
    }

}
