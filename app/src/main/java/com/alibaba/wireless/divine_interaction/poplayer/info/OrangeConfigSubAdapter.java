/*
 * Serves IOrangeConfigInfo in processes other than the main one, where
 * OrangeConfigManager.instance() returns this singleton. Each getter reads its answer from
 * TBPopAidlInfoManager, and the list getters wrap the result in a new CopyOnWriteArrayList so
 * callers get their own copy. The setters and update methods keep no state: unless the hook takes
 * their id they do nothing, so values seen here change only through TBPopAidlInfoManager. As in
 * OrangeConfigManager, each method first offers its call to the $surgeonFlag hook under the same
 * id.
 */
package com.alibaba.wireless.divine_interaction.poplayer.info;

import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_interaction.poplayer.aidlManager.TBPopAidlInfoManager;

import java.util.concurrent.CopyOnWriteArrayList;

public class OrangeConfigSubAdapter implements IOrangeConfigInfo {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Holder idiom: the instance is created once, on the first instance() call that reaches the
     * holder.
     */
    private static class SingletonHolder {
        private static OrangeConfigSubAdapter instance = new OrangeConfigSubAdapter();

        private SingletonHolder() {
        }
    }

    public static OrangeConfigSubAdapter instance() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (OrangeConfigSubAdapter) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        return SingletonHolder.instance;
    }

    public CopyOnWriteArrayList<String> getInValidActivities() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (CopyOnWriteArrayList) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        // Because the list is copied, edits to the returned list do not reach
        // TBPopAidlInfoManager, unlike the main-process getter, which returns its live list.
        return new CopyOnWriteArrayList<>(TBPopAidlInfoManager.instance().getInValidActivities());
    }

    public void setInValidActivities(CopyOnWriteArrayList<String> inValidActivities) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            // Without a hook the value is dropped, since this class has no field to store it.
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, inValidActivities});
        }
    }

    public CopyOnWriteArrayList<String> getInValidZenlarexMethods() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (CopyOnWriteArrayList) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        // Copied the same way as getInValidActivities.
        return new CopyOnWriteArrayList<>(TBPopAidlInfoManager.instance().getInValidZenlarexMehods());
    }

    public void setInValidZenlarexMethods(CopyOnWriteArrayList<String> inValidZenlarexMethods) {
        // Dropped like the other setters when no hook handles id "5".
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, inValidZenlarexMethods});
        }
    }

    public String getCrowdToken() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        // Token and timeout are fetched from TBPopAidlInfoManager on every call, with no caching
        // here.
        return TBPopAidlInfoManager.instance().getCrowdToken();
    }

    public void setCrowdToken(String crowdToken) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            // The crowd token cannot be changed through this class.
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, crowdToken});
        }
    }

    public long getCrowdTimeout() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return ((Long) $surgeonFlag.surgeon$dispatch("8", new Object[]{this})).longValue();
        }
        return TBPopAidlInfoManager.instance().getCrowdTimeout();
    }

    public void setCrowdTimeout(long crowdTimeout) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, Long.valueOf(crowdTimeout)});
        }
    }

    public void updateConfig() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            // No tracking config is parsed in this process; the TLog, UT and AppMonitor answers
            // below all come from TBPopAidlInfoManager instead.
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
        }
    }

    public boolean getTLogCategoryEnable(String tag, int tLogLevel) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("11", new Object[]{this, tag, Integer.valueOf(tLogLevel)})).booleanValue();
        }
        return TBPopAidlInfoManager.instance().getTLogCategoryEnable(tag, tLogLevel);
    }

    public boolean getUTEnable(String category, BaseConfigItem item) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("12", new Object[]{this, category, item})).booleanValue();
        }
        // The forceUpdateUT check and null checks done in OrangeConfigManager are not repeated
        // here; the manager's answer is returned as is.
        return TBPopAidlInfoManager.instance().getUTEnable(category, item);
    }

    public boolean getUTCategoryEnable(String category, BaseConfigItem item, boolean bIgnoreUTEnable) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("13", new Object[]{this, category, item, Boolean.valueOf(bIgnoreUTEnable)})).booleanValue();
        }
        return TBPopAidlInfoManager.instance().getUTCategoryEnable(category, item, bIgnoreUTEnable);
    }

    public boolean getAppMonitorEnable() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("14", new Object[]{this})).booleanValue();
        }
        return TBPopAidlInfoManager.instance().getAppMonitorEnable();
    }

    public boolean getAppMonitorPointEnable(String monitorPoint) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("15", new Object[]{this, monitorPoint})).booleanValue();
        }
        return TBPopAidlInfoManager.instance().getAppMonitorPointEnable(monitorPoint);
    }

    public void updateSubProcessShouldPop(String ratio) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            // No sampling happens here; isSubProcessShouldPop reads the result held by
            // TBPopAidlInfoManager.
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, ratio});
        }
    }

    public boolean isSubProcessShouldPop() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("17", new Object[]{this})).booleanValue();
        }
        return TBPopAidlInfoManager.instance().isSubProcessShouldPop();
    }

    public boolean isAbEnable() {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("18", new Object[]{this})).booleanValue();
        }
        // A/B state is read from TBPopAidlInfoManager; setIsAbEnable and setEnableABConfigKey
        // below leave it untouched.
        return TBPopAidlInfoManager.instance().isAbEnable();
    }

    public void setIsAbEnable(boolean isAbEnable) {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            $surgeonFlag.surgeon$dispatch("19", new Object[]{this, Boolean.valueOf(isAbEnable)});
        }
    }

    public CopyOnWriteArrayList<String> getEnableABConfigKey() {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            return (CopyOnWriteArrayList) $surgeonFlag.surgeon$dispatch("20", new Object[]{this});
        }
        // Copied into a new list, so the caller's changes stay local.
        return new CopyOnWriteArrayList<>(TBPopAidlInfoManager.instance().getEnableABConfigKey());
    }

    public void setEnableABConfigKey(CopyOnWriteArrayList<String> enableABConfigKey) {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            $surgeonFlag.surgeon$dispatch("21", new Object[]{this, enableABConfigKey});
        }
    }

    public void updateIsIncrementEnable(boolean isIncrementEnable) {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            // Increment settings cannot be set from this process; both increment methods ignore
            // their argument unless the hook takes the call.
            $surgeonFlag.surgeon$dispatch("22", new Object[]{this, Boolean.valueOf(isIncrementEnable)});
        }
    }

    public void updateIncrementMaxEffectTime(long isIncrementMaxEffectTime) {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            $surgeonFlag.surgeon$dispatch("23", new Object[]{this, Long.valueOf(isIncrementMaxEffectTime)});
        }
    }
}
