/*
 * Implements the incremental-configuration interface for processes other than the main one by
 * forwarding each read and most writes to PopAidlInfoManager.
 * ConfigIncrementalInfoManager.instance() hands this singleton out when PopLayer is not in the
 * main process. Four members keep no state here: setIsInitedConfig, addCacheIncrementMessage and
 * clearCacheIncrementMessages do nothing, and getCacheIncrementMessages returns null.
 */
package com.alibaba.poplayer.trigger.config.manager.adapter;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.aidlManager.PopAidlInfoManager;
import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.List;

public class ConfigIncrementalSubAdapter implements IConfigIncrementalInfo {

    /**
     * The holder class is created lazily and exactly once on first call to instance(), with thread
     * safety from JVM class initialisation.
     */
    private static class SingletonHolder {
        private static ConfigIncrementalSubAdapter instance = new ConfigIncrementalSubAdapter();
    }

    public static ConfigIncrementalSubAdapter instance(){
        return SingletonHolder.instance;
    }

    @Override
    public List<BaseConfigItem> getCurrentConfigItems() {
        // Whether the returned list is live or a snapshot depends on PopAidlInfoManager, so writes
        // should go through the add and remove methods rather than through this list.
        return PopAidlInfoManager.instance().getPageIncrementCurrentConfigItems();
    }

    @Override
    public void addCurrentConfigItem(BaseConfigItem item) {
        PopAidlInfoManager.instance().addPageIncrementCurrentConfigItem(item);
    }

    @Override
    public void removeCurrentConfigItem(BaseConfigItem item) {
        PopAidlInfoManager.instance().removePageIncrementCurrentConfigItem(item);
    }

    @Override
    public void clearCurrentConfigItems() {
        PopAidlInfoManager.instance().clearPageIncrementCurrentConfigItems();
    }

    @Override
    public List<String> getCurrentConfigSet() {
        return PopAidlInfoManager.instance().getIncrementCurrentConfigSet();
    }

    @Override
    public void addCurrentConfigId(String id) {
        PopAidlInfoManager.instance().addPageIncrementCurrentConfigId(id);
    }

    @Override
    public void removeCurrentConfigId(String id) {
        PopAidlInfoManager.instance().removePageIncrementCurrentConfigId(id);
    }

    @Override
    public void clearCurrentConfigIds() {
        PopAidlInfoManager.instance().clearPageIncrementCurrentConfigIds();
    }

    @Override
    public boolean isUpdatingConfig() {
        // The main-process manager ORs two flags itself. Here the combined answer comes from a
        // single PopAidlInfoManager call.
        return PopAidlInfoManager.instance().isIncrementUpdatingConfig();
    }

    @Override
    public boolean isDirty() {
        return PopAidlInfoManager.instance().isIncrementDirty();
    }

    @Override
    public void setIsUpdateTaskUpdating(boolean isUpdateTaskUpdating) {
        PopAidlInfoManager.instance().setIsUpdateTaskUpdating(isUpdateTaskUpdating);
    }

    @Override
    public void setIsInitConfigTaskUpdating(boolean isInitConfigTaskUpdating) {
        PopAidlInfoManager.instance().setIsInitConfigTaskUpdating(isInitConfigTaskUpdating);
    }

    /**
     * The call has no effect, so isInitedConfig keeps returning whatever PopAidlInfoManager
     * reports no matter what is passed here.
     */
    @Override
    public void setIsInitedConfig(boolean isInited) {
    }

    @Override
    public boolean isInitedConfig() {
        return PopAidlInfoManager.instance().isIncrementInitedConfig();
    }

    @Override
    public void setIsDirty(boolean isDirty) {
        PopAidlInfoManager.instance().setIsDirty(isDirty);
    }

    @Override
    public List<JSONObject> getCacheIncrementMessages() {
        // Code shared with the main process must check this for null before iterating, because no
        // list exists on this side.
        return null;
    }

    /**
     * The message is discarded, so nothing queued here is ever seen by getCacheIncrementMessages.
     */
    @Override
    public void addCacheIncrementMessage(JSONObject message) {
    }

    @Override
    public void clearCacheIncrementMessages() {

    }
}
