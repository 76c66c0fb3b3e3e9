/*
 * Chooses which home tab to show at start-up from three tab positions stored in shared
 * preferences, and keeps the choice in memory for the rest of the process. handleTabStatus makes
 * the decision once: it reads the stored last, last-last and real-last-last positions, writes
 * updated values back, reports a twiceLaunchTab tracking event and caches the result in
 * mDefaultPosition. saveTabStatus updates both the cache and the stored last position, and
 * getCurrentPosition reads the cache. Each method first offers itself to $surgeonFlag by id and
 * runs its own body only when that is not supported.
 */
package com.alibaba.wireless.home.v10.manager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.utils.HomeSharePreferenceUtil;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;

import logging.AppLogger;

import java.util.HashMap;

public class HomeTabStatusManager {
    private static transient ISurgeon $surgeonFlag;
    /**
     * These three keys hold the only persisted state; PRE_TAB_LAST_POSITION backs the last-last
     * accessors, REAL_TAB_LAST_LAST_POSITION the real-last-last ones and TAB_LAST_POSITION the
     * last position.
     */
    private static final String PRE_TAB_LAST_POSITION = "pre_tab_last_position";
    private static final String REAL_TAB_LAST_LAST_POSITION = "real_tab_last_last_position";
    private static final String TAB_LAST_POSITION = "tab_last_position";
    /**
     * Taken from the holder, so the single instance exists once this class finishes static
     * initialisation and the private constructor blocks any other.
     */
    private static final HomeTabStatusManager instance = HomeTabStatusManagerHolder.INSTANCE;
    /**
     * Integer.MIN_VALUE means no position has been decided yet; once it is >= 0, handleTabStatus
     * returns it without touching preferences. Volatile so a write on one thread is seen by
     * readers on others.
     */
    private volatile int mDefaultPosition = Integer.MIN_VALUE;

    public static class HomeTabStatusManagerHolder {
        private static final HomeTabStatusManager INSTANCE = new HomeTabStatusManager();

        private HomeTabStatusManagerHolder() {
        }
    }

    private HomeTabStatusManager() {
    }

    private void eventTwiceLaunch(int lastTab, int preLastTab, int realLastLast, int currentTab) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, Integer.valueOf(lastTab), Integer.valueOf(preLastTab), Integer.valueOf(realLastLast), Integer.valueOf(currentTab)});
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("last_tab", String.valueOf(lastTab));
        hashMap.put("pre_last_tab", String.valueOf(preLastTab));
        hashMap.put("real_last_last_position", String.valueOf(realLastLast));
        hashMap.put("tab", String.valueOf(currentTab));
        // Each position goes in as a string property, with an empty string as the first argument.
        DataTrack.getInstance().customEvent("", "twiceLaunchTab", hashMap);
    }

    public static HomeTabStatusManager getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (HomeTabStatusManager) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        return instance;
    }

    private int getLastLastPosition() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return ((Integer) iSurgeon.surgeon$dispatch("5", new Object[]{this})).intValue();
        }
        // Missing keys read as 0, the null check also gives 0, and the cast assumes the stored
        // value is an Integer.
        Object valueWithKey = HomeSharePreferenceUtil.getValueWithKey(AppUtil.getApplication(), PRE_TAB_LAST_POSITION, 0);
        if (valueWithKey != null) {
            return ((Integer) valueWithKey).intValue();
        }
        return 0;
    }

    private int getRealLastLastPosition() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return ((Integer) iSurgeon.surgeon$dispatch("6", new Object[]{this})).intValue();
        }
        Object valueWithKey = HomeSharePreferenceUtil.getValueWithKey(AppUtil.getApplication(), REAL_TAB_LAST_LAST_POSITION, 0);
        if (valueWithKey != null) {
            return ((Integer) valueWithKey).intValue();
        }
        return 0;
    }

    private void saveLastLastTabStatus(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        HomeSharePreferenceUtil.putValueWithKey(AppUtil.getApplication(), PRE_TAB_LAST_POSITION, i);
    }

    private void saveRealLastLastTabStatus(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        HomeSharePreferenceUtil.putValueWithKey(AppUtil.getApplication(), REAL_TAB_LAST_LAST_POSITION, i);
    }

    public int getCurrentPosition() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return ((Integer) iSurgeon.surgeon$dispatch("4", new Object[]{this})).intValue();
        }
        // Clamps the MIN_VALUE sentinel, so callers get 0 until handleTabStatus or saveTabStatus
        // sets a real position.
        return Math.max(this.mDefaultPosition, 0);
    }

    public int getLastPosition() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Integer) iSurgeon.surgeon$dispatch("3", new Object[]{this})).intValue();
        }
        Object valueWithKey = HomeSharePreferenceUtil.getValueWithKey(AppUtil.getApplication(), TAB_LAST_POSITION, 0);
        if (valueWithKey != null) {
            return ((Integer) valueWithKey).intValue();
        }
        return 0;
    }

    public int handleTabStatus() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Integer) iSurgeon.surgeon$dispatch("2", new Object[]{this})).intValue();
        }
        // Makes the decision at most once per process for any non-negative position.
        if (this.mDefaultPosition >= 0) {
            return this.mDefaultPosition;
        }
        int lastPosition = getLastPosition();
        int lastLastPosition = getLastLastPosition();
        int realLastLastPosition = getRealLastLastPosition();
        AppLogger.d("handleTabStatus", "lastLastPosition:" + lastLastPosition + "\trealLastLastPosition:" + realLastLastPosition + "\tlastPosition:" + lastPosition);
        int i;
        // Example: last=2, real-last-last=2, last-last=0 takes this branch, stores last-last=2 and
        // last=2, and returns 2. With last=2, real-last-last=1, last-last=0 the else branch
        // instead stores real-last-last=2 and last=0, and returns 0.
        if (lastPosition == realLastLastPosition) {
            saveLastLastTabStatus(lastPosition);
            // saveTabStatus also sets mDefaultPosition, so the log line after this branch already
            // shows the chosen position.
            saveTabStatus(realLastLastPosition);
            i = realLastLastPosition;
        } else {
            int i2 = lastLastPosition;
            saveRealLastLastTabStatus(lastPosition);
            saveTabStatus(i2);
            i = i2;
        }
        AppLogger.d("handleTabStatus", "after 最终定位:" + this.mDefaultPosition + "\tlastLastPosition:" + lastLastPosition + "\trealLastLastPosition:" + realLastLastPosition + "\tlastPosition:" + lastPosition);
        // Reports the values read before any write, together with the chosen tab.
        eventTwiceLaunch(lastPosition, lastLastPosition, realLastLastPosition, i);
        this.mDefaultPosition = i;
        return i;
    }

    public void saveTabStatus(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        // Setting the cache here means a later handleTabStatus returns i without reading
        // preferences, as long as i is >= 0.
        this.mDefaultPosition = i;
        HomeSharePreferenceUtil.putValueWithKey(AppUtil.getApplication(), TAB_LAST_POSITION, i);
    }
}
