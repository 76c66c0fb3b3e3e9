/*
 * Keeps the incremental-configuration state for the main process: the config ids and items in
 * effect, JSON messages held for later, and flags for update, init and dirty status. Callers reach
 * it through instance(), which returns this singleton only when PopLayer reports the main process
 * and otherwise returns ConfigIncrementalSubAdapter. Both sides implement IConfigIncrementalInfo,
 * so calling code is the same in every process. Getters hand out the live lists, not copies.
 */
package com.alibaba.poplayer.trigger.config.manager.adapter;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.utils.Monitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Monitor.TargetClass
public class ConfigIncrementalInfoManager implements IConfigIncrementalInfo {

    @Monitor.TargetField(name = "incremental_config_set")
    private List<String> mCurrentConfigSet = new CopyOnWriteArrayList<>();
    @Monitor.TargetField(name = "incremental_config_items")
    private List<BaseConfigItem> mCurrentConfigItems = new CopyOnWriteArrayList<>();
    /**
     * Incoming messages accumulate here until clearCacheIncrementMessages empties the list. Unlike
     * the two lists above, it carries no Monitor field name.
     */
    private List<JSONObject> mCacheIncrementMessages = new CopyOnWriteArrayList<>();

    /**
     * This flag and the next are kept apart but read together by isUpdatingConfig, so the update
     * task and the init task can each clear only their own flag.
     */
    private volatile boolean mIsUpdateTaskUpdating = false;
    private volatile boolean mIsInitConfigTaskUpdating = false;
    private volatile boolean mIsConfigTaskInited = false;
    private volatile boolean mIsDirty = false;

    /**
     * The holder class is initialised by the JVM on its first access, which happens only on the
     * main-process branch of instance(). That gives a lazy, one-time creation without locking.
     */
    private static class SingletonHolder {
        private static IConfigIncrementalInfo instance = new ConfigIncrementalInfoManager();
    }

    public static IConfigIncrementalInfo instance(){
        // The process check runs on every call, so callers should not cache the returned object
        // across processes.
        return PopLayer.getReference().isMainProcess() ? SingletonHolder.instance : ConfigIncrementalSubAdapter.instance();
    }

    @Override
    public List<BaseConfigItem> getCurrentConfigItems() {
        return mCurrentConfigItems;
    }

    @Override
    public void addCurrentConfigItem(BaseConfigItem item) {
        // Duplicates are allowed because this is a list, and remove drops only the first equal
        // element.
        mCurrentConfigItems.add(item);
    }

    @Override
    public void removeCurrentConfigItem(BaseConfigItem item) {
        mCurrentConfigItems.remove(item);
    }

    @Override
    public void clearCurrentConfigItems() {
        mCurrentConfigItems.clear();
    }

    @Override
    public List<String> getCurrentConfigSet() {
        return mCurrentConfigSet;
    }

    @Override
    public void addCurrentConfigId(String id) {
        // The same id can be added twice. Check getCurrentConfigSet first if uniqueness matters.
        mCurrentConfigSet.add(id);
    }

    @Override
    public void removeCurrentConfigId(String id) {
        mCurrentConfigSet.remove(id);
    }

    @Override
    public void clearCurrentConfigIds() {
        mCurrentConfigSet.clear();
    }

    @Override
    public boolean isUpdatingConfig() {
        // The result is true while either task runs. For example, with the init flag false and the
        // update flag true it returns true, and it returns false only when both are false.
        return mIsUpdateTaskUpdating || mIsInitConfigTaskUpdating;
    }

    @Override
    public boolean isDirty() {
        return mIsDirty;
    }

    @Override
    public void setIsUpdateTaskUpdating(boolean isUpdateTaskUpdating) {
        mIsUpdateTaskUpdating = isUpdateTaskUpdating;
    }

    @Override
    public void setIsInitConfigTaskUpdating(boolean isInitConfigTaskUpdating) {
        mIsInitConfigTaskUpdating = isInitConfigTaskUpdating;
    }

    @Override
    public void setIsInitedConfig(boolean isInited) {
        mIsConfigTaskInited = isInited;
    }

    @Override
    public boolean isInitedConfig() {
        return mIsConfigTaskInited;
    }

    @Override
    public void setIsDirty(boolean isDirty) {
        mIsDirty = isDirty;
    }

    @Override
    public List<JSONObject> getCacheIncrementMessages() {
        return mCacheIncrementMessages;
    }

    @Override
    public void addCacheIncrementMessage(JSONObject message) {
       // Null messages are dropped silently, so the cache never holds null entries.
       if(null != message) {
           mCacheIncrementMessages.add(message);
       }
    }

    @Override
    public void clearCacheIncrementMessages() {
        mCacheIncrementMessages.clear();
    }
}
