/*
 * Presents the observed-configuration interface read-only in processes other than the main one.
 * Each getter forwards to PopAidlInfoManager, and every setter is empty, so this process cannot
 * change the values it reads.
 */
package com.alibaba.poplayer.trigger.config.manager.adapter;

import com.alibaba.poplayer.aidlManager.PopAidlInfoManager;
import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.List;

public class ConfigObserverSubAdapter implements IConfigObserverInfo {

    /**
     * Lazily created once, on the first call to instance(), through JVM class initialisation.
     */
    private static class SingletonHolder {
        private static ConfigObserverSubAdapter instance = new ConfigObserverSubAdapter();
    }

    public static ConfigObserverSubAdapter instance(){
        return SingletonHolder.instance;
    }

    @Override
    public List<String> getCurrentConfigSet() {
        return PopAidlInfoManager.instance().getObserveCurrentConfigSet();
    }

    @Override
    public List<BaseConfigItem> getCurrentConfigItems() {
        return PopAidlInfoManager.instance().getPageObserveCurrentConfigItems();
    }

    @Override
    public List<String> getCurrentBlackList() {
        return PopAidlInfoManager.instance().getObserveCurrentBlackList();
    }

    @Override
    public String getCurConfigVersion() {
        return PopAidlInfoManager.instance().getObserveCurConfigVersion();
    }

    /**
     * The call has no effect, and getCurrentConfigSet still returns what PopAidlInfoManager
     * provides.
     */
    @Override
    public void setCurrentConfigSet(List<String> sets) {
    }

    @Override
    public void setCurrentConfigItems(List<BaseConfigItem> items) {
    }

    @Override
    public void setCurrentBlackList(List<String> list) {
    }

    @Override
    public void setCurConfigVersion(String version) {
    }

    @Override
    public boolean isUpdatingConfig() {
        return PopAidlInfoManager.instance().isObserveUpdatingConfig();
    }

    /**
     * The call has no effect, so isUpdatingConfig reflects only the state PopAidlInfoManager
     * reports.
     */
    @Override
    public void setIsUpdatingConfig(boolean isUpdatingConfig) {
    }

    @Override
    public boolean isDirty() {
        return PopAidlInfoManager.instance().isObserveDirty();
    }

    /**
     * The call has no effect. The dirty state read by isDirty cannot be changed from this process.
     */
    @Override
    public void setIsDirty(boolean isDirty) {
    }

}
