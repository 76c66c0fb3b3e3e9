/*
 * Declares the incremental-configuration operations shared by the main-process manager and the
 * sub-process adapter. Callers obtain an implementation from
 * ConfigIncrementalInfoManager.instance(), which picks one by process.
 */
package com.alibaba.poplayer.trigger.config.manager.adapter;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.utils.Monitor;

import java.util.List;

@Monitor.TargetClass
public interface IConfigIncrementalInfo {
    List<BaseConfigItem> getCurrentConfigItems();

    void addCurrentConfigItem(BaseConfigItem item);

    void removeCurrentConfigItem(BaseConfigItem item);

    void clearCurrentConfigItems();

    List<String> getCurrentConfigSet();

    void addCurrentConfigId(String id);

    void removeCurrentConfigId(String id);

    void clearCurrentConfigIds();

    /**
     * In the main process this is true while either the update task or the init config task has
     * marked itself running.
     */
    boolean isUpdatingConfig();

    boolean isDirty();

    void setIsUpdateTaskUpdating(boolean isUpdateTaskUpdating);

    void setIsInitConfigTaskUpdating(boolean isInitConfigTaskUpdating);

    /**
     * The sub-process implementation ignores this call.
     */
    void setIsInitedConfig(boolean isInited);

    boolean isInitedConfig();

    void setIsDirty(boolean isDirty);

    /**
     * The sub-process implementation returns null.
     */
    List<JSONObject> getCacheIncrementMessages();

    void addCacheIncrementMessage(JSONObject message);

    void clearCacheIncrementMessages();
}
