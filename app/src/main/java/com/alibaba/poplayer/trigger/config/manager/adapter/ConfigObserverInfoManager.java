/*
 * Keeps the main-process state for observed page configuration: the config id set, the config
 * items, a blacklist, a version string, and updating and dirty flags. instance() returns this
 * singleton only in the main process and ConfigObserverSubAdapter elsewhere. Unlike the
 * incremental manager, the lists are replaced whole through setters rather than edited item by
 * item. The setters store the caller's reference as given, so the stored list type is whatever the
 * caller passed.
 */
package com.alibaba.poplayer.trigger.config.manager.adapter;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.utils.Monitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Monitor.TargetClass
public class ConfigObserverInfoManager implements IConfigObserverInfo {

    @Monitor.TargetField(name = "config_set")
    private List<String> mCurrentConfigSet = new CopyOnWriteArrayList<>();
    @Monitor.TargetField(name = "config_items")
    private List<BaseConfigItem> mCurrentConfigItems = new CopyOnWriteArrayList<>();
    @Monitor.TargetField(name = "black_list")
    private List<String> mCurrentBlackList = new CopyOnWriteArrayList<>();
    @Monitor.TargetField(name = "page_orange_version")
    private volatile String mCurConfigVersion;
    /**
     * Defaults to false until setIsUpdatingConfig is called.
     */
    private volatile boolean mUpdatingConfig;
    private volatile boolean mIsDirty = false;

    /**
     * The holder defers creation to the first main-process call of instance(), and JVM class
     * initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        private static ConfigObserverInfoManager instance = new ConfigObserverInfoManager();
    }

    public static IConfigObserverInfo instance() {
        return PopLayer.getReference().isMainProcess() ? SingletonHolder.instance : ConfigObserverSubAdapter.instance();
    }

    @Override
    public List<String> getCurrentConfigSet() {
        return mCurrentConfigSet;
    }

    @Override
    public List<BaseConfigItem> getCurrentConfigItems() {
        return mCurrentConfigItems;
    }

    @Override
    public List<String> getCurrentBlackList() {
        return mCurrentBlackList;
    }

    @Override
    public String getCurConfigVersion() {
        return mCurConfigVersion;
    }

    @Override
    public void setCurrentConfigSet(List<String> sets) {
        // The reference is kept without copying. Later changes the caller makes to that list show
        // up here, and passing null makes getCurrentConfigSet return null.
        mCurrentConfigSet = sets;
    }

    @Override
    public void setCurrentConfigItems(List<BaseConfigItem> items) {
        mCurrentConfigItems = items;
    }

    @Override
    public void setCurrentBlackList(List<String> list) {
        mCurrentBlackList = list;
    }

    @Override
    public void setCurConfigVersion(String version) {
        mCurConfigVersion = version;
    }

    @Override
    public boolean isUpdatingConfig() {
        return mUpdatingConfig;
    }

    @Override
    public void setIsUpdatingConfig(boolean isUpdatingConfig) {
        mUpdatingConfig = isUpdatingConfig;
    }

    @Override
    public boolean isDirty() {
        return mIsDirty;
    }

    @Override
    public void setIsDirty(boolean isDirty) {
        mIsDirty = isDirty;
    }
}
