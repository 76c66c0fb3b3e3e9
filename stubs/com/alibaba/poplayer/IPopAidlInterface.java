// Stand-in for the PopLayer (pop-up layer) SDK interface IPopAidlInterface: only what the app calls.
// The binder interface between PopLayer's processes. The stand-in does no marshalling: a binder of this
// process is used as it is, and a binder of another process gives no interface (null).
package com.alibaba.poplayer;

public interface IPopAidlInterface extends android.os.IInterface {
    default void addMockCheckedIndexID(String arg0) throws android.os.RemoteException { }
    default void addPageIncrementCurrentConfigId(String arg0) throws android.os.RemoteException { }
    default void addPageIncrementCurrentConfigItem(com.alibaba.poplayer.trigger.BaseConfigItem arg0) throws android.os.RemoteException { }
    default void addPageTriggerCurrentEvents(com.alibaba.poplayer.trigger.Event arg0) throws android.os.RemoteException { }
    default void addPageTriggerFutureEvent(com.alibaba.poplayer.trigger.FutureEvent arg0) throws android.os.RemoteException { }
    default int checkConfigFrequencyInfo(com.alibaba.poplayer.trigger.BaseConfigItem arg0) throws android.os.RemoteException { return 0; }
    default boolean checkPageFreq(com.alibaba.poplayer.trigger.BaseConfigItem arg0, com.alibaba.poplayer.trigger.Event arg1) throws android.os.RemoteException { return false; }
    default void clearAllFrequencyInfo() throws android.os.RemoteException { }
    default void clearConfigPercentInfo() throws android.os.RemoteException { }
    default void clearKeyCodeMap(String arg0) throws android.os.RemoteException { }
    default void clearMockCheckInfo() throws android.os.RemoteException { }
    default void clearPageIncrementCurrentConfigIds() throws android.os.RemoteException { }
    default void clearPageIncrementCurrentConfigItems() throws android.os.RemoteException { }
    default void clearPageTriggerCurrentEvents() throws android.os.RemoteException { }
    default void clearPopCounts() throws android.os.RemoteException { }
    default void finishPop(String arg0) throws android.os.RemoteException { }
    default java.util.Map getAllCurrentConfigMap() throws android.os.RemoteException { return null; }
    default java.util.Map getAllMockData() throws android.os.RemoteException { return null; }
    default java.util.Map getAllPopCountData() throws android.os.RemoteException { return null; }
    default boolean getConfigPercentEnableFor(String arg0, int arg1) throws android.os.RemoteException { return false; }
    default String getCurActivityInfo() throws android.os.RemoteException { return null; }
    default String getCurActivityKeyCode() throws android.os.RemoteException { return null; }
    default String getCurFragmentName() throws android.os.RemoteException { return null; }
    default String getCurKeyCode() throws android.os.RemoteException { return null; }
    default String getCurUri() throws android.os.RemoteException { return null; }
    default java.util.List<String> getDirectlyBlackList() throws android.os.RemoteException { return null; }
    default com.alibaba.poplayer.info.frequency.FrequencyManager.FrequencyInfo getFrequencyInfo(com.alibaba.poplayer.trigger.BaseConfigItem arg0) throws android.os.RemoteException { return null; }
    default java.util.List<String> getIncrementCurrentConfigSet() throws android.os.RemoteException { return null; }
    default long getIncrementMaxEffectTime() throws android.os.RemoteException { return 0; }
    default com.alibaba.poplayer.layermanager.config.BizConfig getLMBizConfig(String arg0) throws android.os.RemoteException { return null; }
    default java.util.List<String> getMockCheckedIndexIDs() throws android.os.RemoteException { return null; }
    default String getMockConfig() throws android.os.RemoteException { return null; }
    default String getMockConfigJson() throws android.os.RemoteException { return null; }
    default String getMockParamData() throws android.os.RemoteException { return null; }
    default String getObserveCurConfigVersion() throws android.os.RemoteException { return null; }
    default java.util.List<String> getObserveCurrentBlackList() throws android.os.RemoteException { return null; }
    default java.util.List<String> getObserveCurrentConfigSet() throws android.os.RemoteException { return null; }
    default java.util.List<com.alibaba.poplayer.trigger.BaseConfigItem> getPageIncrementCurrentConfigItems() throws android.os.RemoteException { return null; }
    default java.util.List<com.alibaba.poplayer.trigger.BaseConfigItem> getPageObserveCurrentConfigItems() throws android.os.RemoteException { return null; }
    default java.util.List<com.alibaba.poplayer.trigger.Event> getPageTriggerCurrentEvents() throws android.os.RemoteException { return null; }
    default java.util.List<com.alibaba.poplayer.trigger.FutureEvent> getPageTriggerFutureEvents() throws android.os.RemoteException { return null; }
    default java.util.Map<String,Boolean> getPercentEnableInfo() throws android.os.RemoteException { return null; }
    default String getPersistentMockData() throws android.os.RemoteException { return null; }
    default long getPersistentTimeTravelSec() throws android.os.RemoteException { return 0; }
    default int getPopCountsFor(String arg0, int arg1) throws android.os.RemoteException { return 0; }
    default java.util.Map getPopCountsInfo(java.util.List<com.alibaba.poplayer.trigger.BaseConfigItem> arg0) throws android.os.RemoteException { return null; }
    default String getPreFragmentName(String arg0) throws android.os.RemoteException { return null; }
    default long getTimeTravelSec() throws android.os.RemoteException { return 0; }
    default int increasePopCounts(String arg0) throws android.os.RemoteException { return 0; }
    default boolean isConstraintMocking() throws android.os.RemoteException { return false; }
    default boolean isConstraintMockingDone() throws android.os.RemoteException { return false; }
    default boolean isConstraintMockingForceCheck() throws android.os.RemoteException { return false; }
    default boolean isCurActivityMainProcess() throws android.os.RemoteException { return false; }
    default boolean isIncrementDirty() throws android.os.RemoteException { return false; }
    default boolean isIncrementEnable() throws android.os.RemoteException { return false; }
    default boolean isIncrementInitedConfig() throws android.os.RemoteException { return false; }
    default boolean isIncrementUpdatingConfig() throws android.os.RemoteException { return false; }
    default boolean isLMConfigUpdating() throws android.os.RemoteException { return false; }
    default boolean isMocking() throws android.os.RemoteException { return false; }
    default boolean isObserveDirty() throws android.os.RemoteException { return false; }
    default boolean isObserveUpdatingConfig() throws android.os.RemoteException { return false; }
    default boolean isPersistentMocking() throws android.os.RemoteException { return false; }
    default boolean isPreActivityFinishing() throws android.os.RemoteException { return false; }
    default void onJumpPagePause(String arg0) throws android.os.RemoteException { }
    default void onJumpPageResume(String arg0) throws android.os.RemoteException { }
    default void putConfigMockData(String arg0) throws android.os.RemoteException { }
    default void putConfigPercentEnableFor(java.util.List<com.alibaba.poplayer.trigger.BaseConfigItem> arg0, boolean arg1) throws android.os.RemoteException { }
    default void putFrequencyInfos(java.util.List<com.alibaba.poplayer.trigger.BaseConfigItem> arg0, boolean arg1) throws android.os.RemoteException { }
    default void putIncrementalConfigs(java.util.List<com.alibaba.poplayer.trigger.BaseConfigItem> arg0) throws android.os.RemoteException { }
    default void putPersistentTimeTravelSec(long arg0) throws android.os.RemoteException { }
    default void removePageIncrementCurrentConfigId(String arg0) throws android.os.RemoteException { }
    default void removePageIncrementCurrentConfigItem(com.alibaba.poplayer.trigger.BaseConfigItem arg0) throws android.os.RemoteException { }
    default void removePageTriggerFutureEvent(com.alibaba.poplayer.trigger.FutureEvent arg0) throws android.os.RemoteException { }
    default void setIncrementMaxEffectTime(long arg0) throws android.os.RemoteException { }
    default void setIsPageIncrementDirty(boolean arg0) throws android.os.RemoteException { }
    default void setIsPageIncrementInitConfigTaskUpdating(boolean arg0) throws android.os.RemoteException { }
    default void setIsPageIncrementUpdateTaskUpdating(boolean arg0) throws android.os.RemoteException { }
    default void setMock(boolean arg0, String arg1, boolean arg2, boolean arg3, long arg4, String arg5) throws android.os.RemoteException { }
    default void setMockParamData(String arg0) throws android.os.RemoteException { }
    default void setMockTimeTravelSec(boolean arg0, long arg1, boolean arg2) throws android.os.RemoteException { }
    default void startJump(com.alibaba.poplayer.trigger.BaseConfigItem arg0, com.alibaba.poplayer.trigger.Event arg1, String arg2, int arg3) throws android.os.RemoteException { }
    default boolean updateConfigFrequencyInfo(com.alibaba.poplayer.trigger.BaseConfigItem arg0) throws android.os.RemoteException { return false; }
    default void updateCurPageInfo(String arg0, String arg1, String arg2, String arg3, String arg4, boolean arg5) throws android.os.RemoteException { }
    default void updateIncrementEnable(boolean arg0) throws android.os.RemoteException { }
    default void updateIsCurActivityMainProcess(boolean arg0) throws android.os.RemoteException { }
    default void updateIsPreActivityFinishing(boolean arg0) throws android.os.RemoteException { }
    default void updateJumpInfo(String arg0, String arg1, String arg2) throws android.os.RemoteException { }
    default void updatePageFreq(com.alibaba.poplayer.trigger.BaseConfigItem arg0, com.alibaba.poplayer.trigger.Event arg1) throws android.os.RemoteException { }
    abstract class Stub extends android.os.Binder implements IPopAidlInterface {
        private static final String DESCRIPTOR = "com.alibaba.poplayer.IPopAidlInterface";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPopAidlInterface asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPopAidlInterface ? (IPopAidlInterface) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
