/*
 * Holds pop layer configuration for the main process: tracking switches parsed from the
 * "appMonitorConfig" entry, the crowd token and timeout, A/B flags, lists of invalid activities
 * and methods, and a sampled flag for popping in sub processes. instance() hands out this
 * singleton only in the main process and returns OrangeConfigSubAdapter elsewhere, so callers get
 * one IOrangeConfigInfo in either process. updateConfig must run before the tracking getters,
 * which answer false while no TrackConfig has been parsed. Every method first passes its own id to
 * InstrumentAPI.support and, on true, forwards its arguments to the $surgeonFlag hook instead of
 * running its body.
 */
package com.alibaba.wireless.divine_interaction.poplayer.info;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.info.increment.PopIncrementalConfigsFileHelper;
import com.alibaba.poplayer.track.MonitorTrackCommon;
import com.alibaba.poplayer.track.UserTrackManager;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.LayerMgrAdapter;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.track.TrackConfigManager;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.track.model.TrackConfig;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.util.PopLayerUtil;

import java.util.concurrent.CopyOnWriteArrayList;

public class OrangeConfigManager implements IOrangeConfigInfo {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Crowd timeout returned by getCrowdTimeout until setCrowdTimeout replaces it.
     */
    public static final long DEFAULT_TIMEOUT = 5000;
    /**
     * Starting value of mToken, kept until setCrowdToken is called.
     */
    public static final String DEFAULT_TOKEN = "dT1wb3BsYXllcg";
    /**
     * Key handed to LayerMgrAdapter.getConfigByKey in updateConfig; the JSON it returns becomes
     * mTrackConfig.
     */
    private static final String CONFIG_KEY_TRACK = "appMonitorConfig";
    /**
     * The lists are copy-on-write so readers can iterate while other threads add or remove
     * entries; the getters return these same instances, so a caller's edits change the shared
     * state.
     */
    private CopyOnWriteArrayList<String> mEnableABConfigKey = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<String> mInValidActivities = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<String> mInValidZenlarexMethods = new CopyOnWriteArrayList<>();
    private boolean mIsAbEnable = false;
    /**
     * Volatile so a value written by updateSubProcessShouldPop on one thread is seen by
     * isSubProcessShouldPop on another.
     */
    private volatile boolean mSubProcessShouldPop = false;
    private String mToken = DEFAULT_TOKEN;
    /**
     * Null until updateConfig parses a config, and null again if a later parse yields null; each
     * tracking getter checks it and its section before use.
     */
    private TrackConfig mTrackConfig;
    private long mTimeout = DEFAULT_TIMEOUT;

    /**
     * Holder idiom: the instance is created when SingletonHolder is first touched, on the first
     * main-process instance() call, and class initialization makes that happen once.
     */
    private static class SingletonHolder {
        private static IOrangeConfigInfo instance = new OrangeConfigManager();

        private SingletonHolder() {
        }
    }

    public static IOrangeConfigInfo instance() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (IOrangeConfigInfo) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        // Outside the main process this method returns the sub-process adapter and never creates
        // the main-process singleton.
        if (!PopLayer.getReference().isMainProcess()) {
            return OrangeConfigSubAdapter.instance();
        }
        return SingletonHolder.instance;
    }

    public CopyOnWriteArrayList<String> getInValidActivities() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (CopyOnWriteArrayList) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return this.mInValidActivities;
    }

    public void setInValidActivities(CopyOnWriteArrayList<String> inValidActivities) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, inValidActivities});
            return;
        }
        this.mInValidActivities = inValidActivities;
    }

    public CopyOnWriteArrayList<String> getInValidZenlarexMethods() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (CopyOnWriteArrayList) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return this.mInValidZenlarexMethods;
    }

    public void setInValidZenlarexMethods(CopyOnWriteArrayList<String> inValidZenlarexMethods) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, inValidZenlarexMethods});
            return;
        }
        this.mInValidZenlarexMethods = inValidZenlarexMethods;
    }

    public String getCrowdToken() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        return this.mToken;
    }

    public void setCrowdToken(String crowdToken) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, crowdToken});
            return;
        }
        this.mToken = crowdToken;
    }

    public long getCrowdTimeout() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return ((Long) $surgeonFlag.surgeon$dispatch("8", new Object[]{this})).longValue();
        }
        return this.mTimeout;
    }

    public void setCrowdTimeout(long crowdTimeout) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, Long.valueOf(crowdTimeout)});
            return;
        }
        this.mTimeout = crowdTimeout;
    }

    public void updateConfig() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        // Each call reparses the whole TrackConfig and replaces the old one, so a section missing
        // from the new JSON turns that section's switches off.
        this.mTrackConfig = JSON.parseObject(LayerMgrAdapter.instance().getConfigByKey(CONFIG_KEY_TRACK), TrackConfig.class);
        TrackConfig trackConfig = this.mTrackConfig;
        // Each section that is present builds its hit map right after parsing; the two sections
        // are handled separately, so a missing UserTrack still lets AppMonitor be prepared.
        if (!(trackConfig == null || trackConfig.UserTrack == null)) {
            this.mTrackConfig.UserTrack.generateHitMap();
        }
        TrackConfig trackConfig2 = this.mTrackConfig;
        if (trackConfig2 != null && trackConfig2.AppMonitor != null) {
            this.mTrackConfig.AppMonitor.generateHitMap();
            // useConfigCheckFail is pushed to MonitorTrackCommon only when an AppMonitor section
            // exists; otherwise the setting there is not touched by this call.
            MonitorTrackCommon.setUseConfigCheckFail(this.mTrackConfig.AppMonitor.useConfigCheckFail);
        }
    }

    /**
     * True only when a config with a TLog section is loaded and that section enables the category
     * at the given level.
     */
    public boolean getTLogCategoryEnable(String category, int tLogLevel) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("11", new Object[]{this, category, Integer.valueOf(tLogLevel)})).booleanValue();
        } else if (this.mTrackConfig == null || this.mTrackConfig.TLog == null || !this.mTrackConfig.TLog.getEnableConfig(category, tLogLevel)) {
            return false;
        } else {
            return true;
        }
    }

    public boolean getUTEnable(String event, BaseConfigItem item) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("12", new Object[]{this, event, item})).booleanValue();
        }
        // An item with forceUpdateUT turns tracking on for the bridge and lifecycle events listed
        // here and for monitor-track categories, even when UserTrack is switched off or no config
        // is loaded; event must then be non-null, because equals is called on it.
        if (item != null && item.forceUpdateUT && (event.equals("webJSBridge") || event.equals("weexJSBridge") || event.equals("pageLifeCycle") || event.equals("containerLifeCycle") || UserTrackManager.instance().isMonitorTrackCategory(event))) {
            return true;
        }
        // Otherwise the global UserTrack.enable switch decides; for example, a config with enable
        // false yields false for every event not forced above.
        if (this.mTrackConfig == null || this.mTrackConfig.UserTrack == null || !this.mTrackConfig.UserTrack.enable) {
            return false;
        }
        return true;
    }

    public boolean getUTCategoryEnable(String category, BaseConfigItem item, boolean bIgnoreUTEnable) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("13", new Object[]{this, category, item, Boolean.valueOf(bIgnoreUTEnable)})).booleanValue();
        }
        // Same forced categories as getUTEnable; category must be non-null whenever item forces
        // tracking.
        if (item != null && item.forceUpdateUT && (category.equals("webJSBridge") || category.equals("weexJSBridge") || category.equals("pageLifeCycle") || category.equals("containerLifeCycle") || UserTrackManager.instance().isMonitorTrackCategory(category))) {
            return true;
        }
        // Otherwise the UserTrack section decides per category, with bIgnoreUTEnable passed
        // through to getCategoryHit.
        if (this.mTrackConfig == null || this.mTrackConfig.UserTrack == null || !this.mTrackConfig.UserTrack.getCategoryHit(category, bIgnoreUTEnable)) {
            return false;
        }
        return true;
    }

    /**
     * Global AppMonitor switch; getAppMonitorPointEnable checks individual points against the same
     * section.
     */
    public boolean getAppMonitorEnable() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("14", new Object[]{this})).booleanValue();
        } else if (this.mTrackConfig == null || this.mTrackConfig.AppMonitor == null || !this.mTrackConfig.AppMonitor.enable) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Passes false as the second getCategoryHit argument in every case, whereas
     * getUTCategoryEnable lets the caller choose it.
     */
    public boolean getAppMonitorPointEnable(String monitorPoint) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("15", new Object[]{this, monitorPoint})).booleanValue();
        } else if (this.mTrackConfig == null || this.mTrackConfig.AppMonitor == null || !this.mTrackConfig.AppMonitor.getCategoryHit(monitorPoint, false)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A null or empty ratio leaves the previous flag unchanged.
     */
    public void updateSubProcessShouldPop(String ratio) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, ratio});
        } else if (!TextUtils.isEmpty(ratio)) {
            int r = 0;
            try {
                // A non-numeric ratio such as "abc" makes valueOf throw; the error is logged, r
                // stays 0, and the flag is still recomputed below using 0.
                r = Integer.valueOf(ratio).intValue();
            } catch (Throwable e) {
                PopLayerLog.dealException("LayerMgrAdapter.addConfigObserver.parse.mSubProcessShouldPop.error.", e);
            }
            // The hash mixes UTDID with the current time, so repeated calls with the same ratio
            // can give different results; r and that hash go to getPercentResult.
            this.mSubProcessShouldPop = PopLayerUtil.getPercentResult(r, PopLayerUtil.hash(TrackConfigManager.instance().UTDID + System.currentTimeMillis()));
        }
    }

    public boolean isSubProcessShouldPop() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("17", new Object[]{this})).booleanValue();
        }
        return this.mSubProcessShouldPop;
    }

    public boolean isAbEnable() {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("18", new Object[]{this})).booleanValue();
        }
        return this.mIsAbEnable;
    }

    public void setIsAbEnable(boolean isAbEnable) {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            $surgeonFlag.surgeon$dispatch("19", new Object[]{this, Boolean.valueOf(isAbEnable)});
            return;
        }
        this.mIsAbEnable = isAbEnable;
    }

    public CopyOnWriteArrayList<String> getEnableABConfigKey() {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            return (CopyOnWriteArrayList) $surgeonFlag.surgeon$dispatch("20", new Object[]{this});
        }
        return this.mEnableABConfigKey;
    }

    public void setEnableABConfigKey(CopyOnWriteArrayList<String> enableABConfigKey) {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            $surgeonFlag.surgeon$dispatch("21", new Object[]{this, enableABConfigKey});
            return;
        }
        this.mEnableABConfigKey = enableABConfigKey;
    }

    public void updateIsIncrementEnable(boolean isIncrementEnable) {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            $surgeonFlag.surgeon$dispatch("22", new Object[]{this, Boolean.valueOf(isIncrementEnable)});
            return;
        }
        // Increment settings are not stored in this class; both increment methods write straight
        // to PopIncrementalConfigsFileHelper.
        PopIncrementalConfigsFileHelper.instance().updateIncrementEnable(isIncrementEnable);
    }

    public void updateIncrementMaxEffectTime(long maxEffectTimeSec) {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            $surgeonFlag.surgeon$dispatch("23", new Object[]{this, Long.valueOf(maxEffectTimeSec)});
            return;
        }
        PopIncrementalConfigsFileHelper.instance().setIncrementMaxEffectTimeSec(maxEffectTimeSec);
    }
}
