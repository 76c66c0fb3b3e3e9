/*
 * Declares the observed-configuration operations. The main-process manager stores the values,
 * while the sub-process adapter forwards its reads to PopAidlInfoManager and ignores all writes.
 */
package com.alibaba.poplayer.trigger.config.manager.adapter;

import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.utils.Monitor;

import java.util.List;

@Monitor.TargetClass
public interface IConfigObserverInfo {

    List<String> getCurrentConfigSet();
    List<BaseConfigItem> getCurrentConfigItems();
    List<String> getCurrentBlackList();
    String getCurConfigVersion();
    /**
     * In the main process this replaces the stored list reference, and in sub processes it does
     * nothing.
     */
    void setCurrentConfigSet(List<String> sets);
    void setCurrentConfigItems(List<BaseConfigItem> items);
    void setCurrentBlackList(List<String> list);
    void setCurConfigVersion(String version);
    boolean isUpdatingConfig();
    void setIsUpdatingConfig(boolean isUpdatingConfig);
    boolean isDirty();
    void setIsDirty(boolean isDirty);
}
