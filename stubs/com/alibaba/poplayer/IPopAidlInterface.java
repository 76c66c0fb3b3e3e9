// Stand-in for the PopLayer (pop-up layer) SDK interface IPopAidlInterface: only what the app calls.
package com.alibaba.poplayer;

public interface IPopAidlInterface {
    Object Stub = null;
    default void addMockCheckedIndexID(String arg0) { }
    default void addPageIncrementCurrentConfigId(String arg0) { }
    default void addPageIncrementCurrentConfigItem(com.alibaba.poplayer.trigger.BaseConfigItem arg0) { }
    default void addPageTriggerCurrentEvents(com.alibaba.poplayer.trigger.Event arg0) { }
    default void addPageTriggerFutureEvent(com.alibaba.poplayer.trigger.FutureEvent arg0) { }
    default int checkConfigFrequencyInfo(com.alibaba.poplayer.trigger.BaseConfigItem arg0) { return 0; }
    default boolean checkPageFreq(com.alibaba.poplayer.trigger.BaseConfigItem arg0, com.alibaba.poplayer.trigger.Event arg1) { return false; }
    default void clearAllFrequencyInfo() { }
    default void clearConfigPercentInfo() { }
    default void clearKeyCodeMap(String arg0) { }
    default void clearMockCheckInfo() { }
    default void clearPageIncrementCurrentConfigIds() { }
    default void clearPageIncrementCurrentConfigItems() { }
    default void clearPageTriggerCurrentEvents() { }
    default void clearPopCounts() { }
    default void finishPop(String arg0) { }
    default java.util.Map getAllCurrentConfigMap() { return null; }
    default java.util.Map getAllMockData() { return null; }
    default java.util.Map getAllPopCountData() { return null; }
    default boolean getConfigPercentEnableFor(String arg0, int arg1) { return false; }
    default String getCurActivityInfo() { return null; }
    default String getCurActivityKeyCode() { return null; }
    default String getCurFragmentName() { return null; }
    default String getCurKeyCode() { return null; }
    default String getCurUri() { return null; }
    default java.util.List<String> getDirectlyBlackList() { return null; }
    default Object getFrequencyInfo(com.alibaba.poplayer.trigger.BaseConfigItem arg0) { return null; }
    default java.util.List<String> getIncrementCurrentConfigSet() { return null; }
    default Object getIncrementMaxEffectTime() { return null; }
    default com.alibaba.poplayer.layermanager.config.BizConfig getLMBizConfig(String arg0) { return null; }
    default java.util.List<String> getMockCheckedIndexIDs() { return null; }
    default String getMockConfig() { return null; }
    default String getMockConfigJson() { return null; }
    default String getMockParamData() { return null; }
    default String getObserveCurConfigVersion() { return null; }
    default java.util.List<String> getObserveCurrentBlackList() { return null; }
    default java.util.List<String> getObserveCurrentConfigSet() { return null; }
    default java.util.List<com.alibaba.poplayer.trigger.BaseConfigItem> getPageIncrementCurrentConfigItems() { return null; }
    default java.util.List<com.alibaba.poplayer.trigger.BaseConfigItem> getPageObserveCurrentConfigItems() { return null; }
    default java.util.List<com.alibaba.poplayer.trigger.Event> getPageTriggerCurrentEvents() { return null; }
    default java.util.List<com.alibaba.poplayer.trigger.FutureEvent> getPageTriggerFutureEvents() { return null; }
    default java.util.Map<String,Boolean> getPercentEnableInfo() { return null; }
    default String getPersistentMockData() { return null; }
    default long getPersistentTimeTravelSec() { return 0; }
    default int getPopCountsFor(String arg0, int arg1) { return 0; }
    default java.util.Map getPopCountsInfo(java.util.List<com.alibaba.poplayer.trigger.BaseConfigItem> arg0) { return null; }
    default String getPreFragmentName(String arg0) { return null; }
    default long getTimeTravelSec() { return 0; }
    default int increasePopCounts(String arg0) { return 0; }
    default boolean isConstraintMocking() { return false; }
    default boolean isConstraintMockingDone() { return false; }
    default boolean isConstraintMockingForceCheck() { return false; }
    default boolean isCurActivityMainProcess() { return false; }
    default boolean isIncrementDirty() { return false; }
    default boolean isIncrementEnable() { return false; }
    default boolean isIncrementInitedConfig() { return false; }
    default boolean isIncrementUpdatingConfig() { return false; }
    default boolean isLMConfigUpdating() { return false; }
    default boolean isMocking() { return false; }
    default boolean isObserveDirty() { return false; }
    default boolean isObserveUpdatingConfig() { return false; }
    default boolean isPersistentMocking() { return false; }
    default boolean isPreActivityFinishing() { return false; }
    default void onJumpPagePause(String arg0) { }
    default void onJumpPageResume(String arg0) { }
    default void putConfigMockData(String arg0) { }
    default void putConfigPercentEnableFor(java.util.List<com.alibaba.poplayer.trigger.BaseConfigItem> arg0, boolean arg1) { }
    default void putFrequencyInfos(java.util.List<com.alibaba.poplayer.trigger.BaseConfigItem> arg0, boolean arg1) { }
    default void putIncrementalConfigs(java.util.List<com.alibaba.poplayer.trigger.BaseConfigItem> arg0) { }
    default void putPersistentTimeTravelSec(long arg0) { }
    default void removePageIncrementCurrentConfigId(String arg0) { }
    default void removePageIncrementCurrentConfigItem(com.alibaba.poplayer.trigger.BaseConfigItem arg0) { }
    default void removePageTriggerFutureEvent(com.alibaba.poplayer.trigger.FutureEvent arg0) { }
    default void setIncrementMaxEffectTime(long arg0) { }
    default void setIsPageIncrementDirty(boolean arg0) { }
    default void setIsPageIncrementInitConfigTaskUpdating(boolean arg0) { }
    default void setMock(boolean arg0, String arg1, boolean arg2, boolean arg3, long arg4, String arg5) { }
    default void setMockParamData(String arg0) { }
    default void setMockTimeTravelSec(boolean arg0, long arg1, boolean arg2) { }
    default void startJump(com.alibaba.poplayer.trigger.BaseConfigItem arg0, com.alibaba.poplayer.trigger.Event arg1, String arg2, int arg3) { }
    default boolean updateConfigFrequencyInfo(com.alibaba.poplayer.trigger.BaseConfigItem arg0) { return false; }
    default void updateCurPageInfo(String arg0, String arg1, String arg2, String arg3, String arg4, boolean arg5) { }
    default void updateIncrementEnable(boolean arg0) { }
    default void updateIsCurActivityMainProcess(boolean arg0) { }
    default void updateIsPreActivityFinishing(boolean arg0) { }
    default void updateJumpInfo(String arg0, String arg1, String arg2) { }
    default void updatePageFreq(com.alibaba.poplayer.trigger.BaseConfigItem arg0, com.alibaba.poplayer.trigger.Event arg1) { }
    public static class Stub {
        public void addMockCheckedIndexID(String activityKey) { }
        public void addPageIncrementCurrentConfigId(String configId) { }
        public void addPageIncrementCurrentConfigItem(com.alibaba.poplayer.trigger.BaseConfigItem configItem) { }
        public void addPageTriggerCurrentEvents(com.alibaba.poplayer.trigger.Event event) { }
        public void addPageTriggerFutureEvent(com.alibaba.poplayer.trigger.FutureEvent futureEvent) { }
        public int checkConfigFrequencyInfo(com.alibaba.poplayer.trigger.BaseConfigItem configItem) { return 0; }
        public boolean checkPageFreq(com.alibaba.poplayer.trigger.BaseConfigItem configItem, com.alibaba.poplayer.trigger.Event lifeCycleEvent) { return false; }
        public void clearAllFrequencyInfo() { }
        public void clearConfigPercentInfo() { }
        public void clearKeyCodeMap(String keyCode) { }
        public void clearMockCheckInfo() { }
        public void clearPageIncrementCurrentConfigIds() { }
        public void clearPageIncrementCurrentConfigItems() { }
        public void clearPageTriggerCurrentEvents() { }
        public void clearPopCounts() { }
        public void finishPop(String uuid) { }
        public java.util.Map getAllCurrentConfigMap() { return null; }
        public java.util.Map getAllMockData() { return null; }
        public java.util.Map getAllPopCountData() { return null; }
        public boolean getConfigPercentEnableFor(String configKey, int percentType) { return false; }
        public String getCurActivityInfo() { return null; }
        public String getCurActivityKeyCode() { return null; }
        public String getCurFragmentName() { return null; }
        public String getCurKeyCode() { return null; }
        public String getCurUri() { return null; }
        public java.util.List<String> getDirectlyBlackList() { return null; }
        public com.alibaba.poplayer.info.frequency.FrequencyManager.FrequencyInfo getFrequencyInfo(com.alibaba.poplayer.trigger.BaseConfigItem configItem) { return null; }
        public java.util.List<String> getIncrementCurrentConfigSet() { return null; }
        public long getIncrementMaxEffectTime() { return 0; }
        public com.alibaba.poplayer.layermanager.config.BizConfig getLMBizConfig(String sys) { return null; }
        public java.util.List<String> getMockCheckedIndexIDs() { return null; }
        public String getMockConfig() { return null; }
        public String getMockConfigJson() { return null; }
        public String getMockParamData() { return null; }
        public String getObserveCurConfigVersion() { return null; }
        public java.util.List<String> getObserveCurrentBlackList() { return null; }
        public java.util.List<String> getObserveCurrentConfigSet() { return null; }
        public java.util.List<com.alibaba.poplayer.trigger.BaseConfigItem> getPageIncrementCurrentConfigItems() { return null; }
        public java.util.List<com.alibaba.poplayer.trigger.BaseConfigItem> getPageObserveCurrentConfigItems() { return null; }
        public java.util.List<com.alibaba.poplayer.trigger.Event> getPageTriggerCurrentEvents() { return null; }
        public java.util.List<com.alibaba.poplayer.trigger.FutureEvent> getPageTriggerFutureEvents() { return null; }
        public java.util.Map getPercentEnableInfo() { return null; }
        public String getPersistentMockData() { return null; }
        public long getPersistentTimeTravelSec() { return 0; }
        public int getPopCountsFor(String configKey, int againstType) { return 0; }
        public java.util.Map getPopCountsInfo(java.util.List<com.alibaba.poplayer.trigger.BaseConfigItem> configItemList) { return null; }
        public String getPreFragmentName(String activityKeyCode) { return null; }
        public long getTimeTravelSec() { return 0; }
        public int increasePopCounts(String configKey) { return 0; }
        public boolean isConstraintMocking() { return false; }
        public boolean isConstraintMockingDone() { return false; }
        public boolean isConstraintMockingForceCheck() { return false; }
        public boolean isCurActivityMainProcess() { return false; }
        public boolean isIncrementDirty() { return false; }
        public boolean isIncrementEnable() { return false; }
        public boolean isIncrementInitedConfig() { return false; }
        public boolean isIncrementUpdatingConfig() { return false; }
        public boolean isLMConfigUpdating() { return false; }
        public boolean isMocking() { return false; }
        public boolean isObserveDirty() { return false; }
        public boolean isObserveUpdatingConfig() { return false; }
        public boolean isPersistentMocking() { return false; }
        public boolean isPreActivityFinishing() { return false; }
        public void onJumpPagePause(String keyCode) { }
        public void onJumpPageResume(String keyCode) { }
        public void putConfigMockData(String configMockData) { }
        public void putConfigPercentEnableFor(java.util.List popConfigKeyList, boolean isAct) { }
        public void putFrequencyInfos(java.util.List<com.alibaba.poplayer.trigger.BaseConfigItem> configItemList, boolean async) { }
        public void putIncrementalConfigs(java.util.List<com.alibaba.poplayer.trigger.BaseConfigItem> configs) { }
        public void putPersistentTimeTravelSec(long intervalSec) { }
        public void removePageIncrementCurrentConfigId(String configId) { }
        public void removePageIncrementCurrentConfigItem(com.alibaba.poplayer.trigger.BaseConfigItem configItem) { }
        public void removePageTriggerFutureEvent(com.alibaba.poplayer.trigger.FutureEvent futureEvent) { }
        public void setIncrementMaxEffectTime(long time) { }
        public void setIsPageIncrementDirty(boolean isDirty) { }
        public void setIsPageIncrementInitConfigTaskUpdating(boolean isUpdating) { }
        public void setIsPageIncrementUpdateTaskUpdating(boolean isUpdating) { }
        public void setMock(boolean isMocking, String mockConfig, boolean persistentMocking, boolean constraintMocking, long persistentMockTimeTravelSec, String mockParamData) { }
        public void setMockParamData(String mockParamData) { }
        public void setMockTimeTravelSec(boolean isMocking, long timeTravelSec, boolean constraintMockingDone) { }
        public void startJump(com.alibaba.poplayer.trigger.BaseConfigItem configItem, com.alibaba.poplayer.trigger.Event targetEvent, String key, int type) { }
        public boolean updateConfigFrequencyInfo(com.alibaba.poplayer.trigger.BaseConfigItem configItem) { return false; }
        public void updateCurPageInfo(String keyCode, String clazz, String infoString, String uri, String popKey, boolean isMainProcess) { }
        public void updateIncrementEnable(boolean enable) { }
        public void updateIsCurActivityMainProcess(boolean isMainProcess) { }
        public void updateIsPreActivityFinishing(boolean isPreActivityFinishing) { }
        public void updateJumpInfo(String keyCode, String popKey, String uri) { }
        public void updatePageFreq(com.alibaba.poplayer.trigger.BaseConfigItem configItem, com.alibaba.poplayer.trigger.Event lifeCycleEvent) { }
    }
}
