/*
 * Serves PopLayer's state to other processes through the IPopAidlInterface Binder stub. Each
 * method delegates to a manager obtained through instance(), or to static
 * PoplayerInfoSharePreference methods. Inputs and results pass through unchanged except in a few
 * places: fixed arguments are added, setMockTimeTravelSec reorders its arguments, and
 * getMockCheckedIndexIDs converts a Set into a List. getAllCurrentConfigMap also runs a config
 * sync before reading. The methods are grouped by the manager they call: page and trigger state,
 * mocking, frequency, pop counts, percent-enable, jumps, trigger events, config observation,
 * incremental configs, layer manager and page control. The binder keeps no fields, so all shared
 * state lives in those managers, and remote calls reach them on Binder threads.
 */
package com.alibaba.poplayer.aidlManager;

import android.os.RemoteException;

import com.alibaba.poplayer.IPopAidlInterface;
import com.alibaba.poplayer.info.PoplayerInfoSharePreference;
import com.alibaba.poplayer.info.frequency.FrequencyManager;
import com.alibaba.poplayer.info.frequency.PopFrequencyInfoFileHelper;
import com.alibaba.poplayer.info.increment.PopIncrementalConfigsFileHelper;
import com.alibaba.poplayer.info.jump.JumpInfoManager;
import com.alibaba.poplayer.info.misc.PopMiscInfoFileHelper;
import com.alibaba.poplayer.info.mock.PopLayerMockManager;
import com.alibaba.poplayer.info.pageControll.PopPageControlManager;
import com.alibaba.poplayer.info.popcount.PopCountManager;
import com.alibaba.poplayer.layermanager.adapter.LayerManagerInfoManager;
import com.alibaba.poplayer.layermanager.config.BizConfig;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;
import com.alibaba.poplayer.trigger.FutureEvent;
import com.alibaba.poplayer.trigger.adapter.TriggerControllerInfoManager;
import com.alibaba.poplayer.trigger.config.manager.adapter.ConfigIncrementalInfoManager;
import com.alibaba.poplayer.trigger.config.manager.adapter.ConfigObserverInfoManager;
import com.alibaba.poplayer.trigger.page.PageTriggerService;
import com.alibaba.poplayer.trigger.page.adapter.PageConfigInfoManager;
import com.alibaba.poplayer.trigger.page.adapter.TriggerServiceInfoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PopBinder extends IPopAidlInterface.Stub {

    // TriggerControllerInfoManager
    @Override
    public String getCurActivityKeyCode() {
        // The value comes from TriggerControllerInfoManager in the process hosting this binder,
        // not from the calling process.
        return TriggerControllerInfoManager.instance().getCurActivityKeyCode();
    }


    @Override
    public String getCurFragmentName() {
        return TriggerControllerInfoManager.instance().getCurFragmentName();
    }


    @Override
    public String getCurActivityInfo() {
        return TriggerControllerInfoManager.instance().getCurActivityInfo();
    }


    @Override
    public String getCurUri() {
        return TriggerControllerInfoManager.instance().getCurUri();
    }

    @Override
    public String getCurKeyCode() {
        return TriggerControllerInfoManager.instance().getCurKeyCode();
    }


    @Override
    public String getPreFragmentName(String activityKeyCode) throws RemoteException {
        // Looks the previous fragment up by activity key code; a key the manager does not know is
        // handled entirely inside the manager.
        return TriggerControllerInfoManager.instance().getPreFragmentName(activityKeyCode);
    }


    @Override
    public void updateCurPageInfo(String keyCode, String clazz, String infoString, String uri, String popKey, boolean isMainProcess) throws RemoteException {
        // All six page fields travel in one call, so a remote caller updates key code, class, info
        // string, URI, popKey and the main-process flag in a single transaction instead of
        // several.
        TriggerControllerInfoManager.instance().updateCurPageInfo(keyCode, clazz, infoString, uri, popKey, isMainProcess);
    }


    @Override
    public boolean isPreActivityFinishing() {
        return TriggerControllerInfoManager.instance().isPreActivityFinishing();
    }

    @Override
    public void updateIsPreActivityFinishing(boolean isPreActivityFinishing) {

        TriggerControllerInfoManager.instance().updateIsPreActivityFinishing(isPreActivityFinishing);
    }

    @Override
    public void clearKeyCodeMap(String keyCode) throws RemoteException {
        // Passes keyCode straight to clearKeyCodeMap; what gets removed for that key is decided by
        // the manager.
        TriggerControllerInfoManager.instance().clearKeyCodeMap(keyCode);
    }

    @Override
    public boolean isCurActivityMainProcess() throws RemoteException {
        return TriggerControllerInfoManager.instance().isCurActivityMainProcess();
    }


    @Override
    public void updateIsCurActivityMainProcess(boolean isMainProcess) throws RemoteException {
        // Setter counterpart of isCurActivityMainProcess; both go through
        // TriggerControllerInfoManager.
        TriggerControllerInfoManager.instance().updateIsCurActivityMainProcess(isMainProcess);
    }


    @Override
    public List<String> getDirectlyBlackList() {
        // This black list comes from PageConfigInfoManager, not from ConfigObserverInfoManager,
        // which getObserveCurrentBlackList reads.
        return PageConfigInfoManager.instance().getDirectlyBlackList();
    }

    @Override
    public Map getAllCurrentConfigMap() throws RemoteException {

        // 先同步配置，再返回当前全部配置
        PageTriggerService.instance().getConfigMgr().syncConfigs();
        // The sync goes through PageTriggerService's config manager, while the read goes through
        // PageConfigInfoManager. The raw Map type leaves key and value types unfixed in this
        // signature.
        return PageConfigInfoManager.instance().getAllCurConfigMap();
    }


// PopLayerMockManager


    @Override
    public boolean isMocking() throws RemoteException {
        // Every mock query and setter below goes to PopLayerMockManager.instance().
        return PopLayerMockManager.instance().isMocking();
    }


    @Override
    public boolean isPersistentMocking() throws RemoteException {
        return PopLayerMockManager.instance().isPersistentMocking();
    }

    @Override
    public boolean isConstraintMockingForceCheck() throws RemoteException {
        return PopLayerMockManager.instance().isConstraintMockingForceCheck();
    }


    @Override
    public boolean isConstraintMocking() throws RemoteException {
        return PopLayerMockManager.instance().isConstraintMocking();
    }


    @Override
    public boolean isConstraintMockingDone() throws RemoteException {
        return PopLayerMockManager.instance().isConstraintMockingDone();
    }


    @Override
    public String getMockConfig() throws RemoteException {
        return PopLayerMockManager.instance().getMockConfig();
    }


    @Override
    public Map getAllMockData() {
        return PopLayerMockManager.instance().getAllData();
    }


    @Override
    public String getPersistentMockData() {
        return PopLayerMockManager.instance().getPersistentMockData();
    }

    @Override
    public long getPersistentTimeTravelSec() {
        return PopLayerMockManager.instance().getPersistentTimeTravelSec();
    }

    @Override
    public String getMockParamData() {
        return PopLayerMockManager.instance().getMockParamData();
    }

    @Override
    public List<String> getMockCheckedIndexIDs() throws RemoteException {
        // Passes the fixed argument 2, the same value addMockCheckedIndexID passes, so reads and
        // writes use the same first argument on the manager.
        Set<String> set = PopLayerMockManager.instance().getMockCheckedIndexIDs(2);

        // A null set becomes an empty list, so callers never receive null. A non-null set is
        // copied into a new ArrayList because the interface returns a List, and element order
        // follows the set's iterator.
        if (set != null) {
            return new ArrayList<>(set);
        } else {
            return new ArrayList<>();
        }
    }


    @Override
    public void putConfigMockData(String configMockData) {
        PopLayerMockManager.instance().putConfigMockData(configMockData);
    }


    @Override
    public void putPersistentTimeTravelSec(long intervalSec) {
        PopLayerMockManager.instance().putPersistentTimeTravelSec(intervalSec);
    }


    @Override
    public void setMock(boolean isMocking, String mockConfig, boolean persistentMocking, boolean constraintMocking, long persistentMockTimeTravelSec, String mockParamData) {
        // Argument order here matches the manager's setMock one-to-one, unlike
        // setMockTimeTravelSec below.
        PopLayerMockManager.instance().setMock(isMocking, mockConfig, persistentMocking, constraintMocking, persistentMockTimeTravelSec, mockParamData);
    }


    @Override
    public void setMockTimeTravelSec(boolean isMocking, long timeTravelSec, boolean constraintMockingDone) {
        // The manager takes constraintMockingDone before timeTravelSec, so the last two arguments
        // are swapped here. For example, setMockTimeTravelSec(true, 3600, false) calls the manager
        // with (true, false, 3600).
        PopLayerMockManager.instance().setMockTimeTravelSec(isMocking, constraintMockingDone, timeTravelSec);
    }


    @Override
    public String getMockConfigJson() {
        // Returns the same thing as getMockConfig; both names reach the manager's getMockConfig.
        return PopLayerMockManager.instance().getMockConfig();
    }


    @Override
    public long getTimeTravelSec() {
        return PopLayerMockManager.instance().getTimeTravelSec();
    }


    @Override
    public void setMockParamData(String mockParamData) {
        // The interface setter is backed by the manager's putMockParamData, paired by name with
        // getMockParamData above.
        PopLayerMockManager.instance().putMockParamData(mockParamData);
    }


    @Override
    public void addMockCheckedIndexID(String activityKey) throws RemoteException {
        // The activityKey parameter is passed as the index ID, together with the fixed argument 2
        // that getMockCheckedIndexIDs also uses.
        PopLayerMockManager.instance().addMockCheckedIndexID(2, activityKey);
    }


    @Override
    public void clearMockCheckInfo() {
        PopLayerMockManager.instance().clearMockCheckInfo();
    }


    //PopFrequencyInfoFileHelper

    @Override
    public int checkConfigFrequencyInfo(BaseConfigItem configItem) throws RemoteException {
        // The int result is returned as the helper produces it; its meaning is defined by
        // PopFrequencyInfoFileHelper.
        return PopFrequencyInfoFileHelper.instance().checkConfigFrequencyInfo(configItem);
    }


    @Override
    public boolean updateConfigFrequencyInfo(BaseConfigItem configItem) throws RemoteException {
        return PopFrequencyInfoFileHelper.instance().updateConfigFrequencyInfo(configItem);
    }

    @Override
    public FrequencyManager.FrequencyInfo getFrequencyInfo(BaseConfigItem configItem) throws RemoteException {
        return PopFrequencyInfoFileHelper.instance().getFrequencyInfo(configItem);
    }


    @Override
    public void putFrequencyInfos(List<BaseConfigItem> configItemList, boolean async) throws RemoteException {
        // The async flag is forwarded untouched, so whether the write finishes before this returns
        // depends on the helper.
        PopFrequencyInfoFileHelper.instance().putFrequencyInfos(configItemList, async);
    }


    @Override
    public void clearAllFrequencyInfo() throws RemoteException {
        // The interface name clearAllFrequencyInfo maps to the helper's clearAll.
        PopFrequencyInfoFileHelper.instance().clearAll();
    }

//PopCountManager

    @Override
    public Map getAllPopCountData() {
        return PopCountManager.instance().getAllData();
    }


    @Override
    public int getPopCountsFor(String configKey, int againstType) {
        // againstType is forwarded unchanged; its accepted values are defined by PopCountManager.
        return PopCountManager.instance().getPopCountsFor(configKey, againstType);
    }


    @Override
    public Map getPopCountsInfo(List<BaseConfigItem> configItemList) {
        // Fetches counts for several configs in one transaction instead of one getPopCountsFor
        // call per config.
        return PopCountManager.instance().getPopCountsInfo(configItemList);
    }


    @Override
    public void clearPopCounts() {
        PopCountManager.instance().clearPopCounts();
    }

//PopMiscInfoFileHelper


    @Override
    public void putConfigPercentEnableFor(List popConfigKeyList, boolean isAct) throws RemoteException {
        // This method, getConfigPercentEnableFor and getPercentEnableInfo each insert the fixed
        // value 2 into the helper call, so remote callers cannot choose it. popConfigKeyList is a
        // raw List.
        PopMiscInfoFileHelper.instance().putConfigPercentEnableFor(popConfigKeyList, 2, isAct);
    }


    @Override
    public boolean getConfigPercentEnableFor(String configKey, int percentType) throws RemoteException {

        // The caller's percentType becomes the helper's third argument, after the fixed 2.
        return PopMiscInfoFileHelper.instance().getConfigPercentEnableFor(configKey, 2, percentType);
    }


    @Override
    public Map getPercentEnableInfo() throws RemoteException {
        return PopMiscInfoFileHelper.instance().getPercentEnableInfo(2);
    }


    @Override
    public void clearConfigPercentInfo() {
        // Unlike the three percent methods above, the clear call passes no fixed 2.
        PopMiscInfoFileHelper.instance().clearConfigPercentInfo();
    }

    //JumpInfoManager

    @Override
    public void startJump(BaseConfigItem configItem, Event targetEvent, String key, int type) {
        // Forwards the config, target event, key and type to JumpInfoManager; the pause, resume
        // and update calls below pass only string keys to the same manager.
        JumpInfoManager.instance().startJump(configItem, targetEvent, key, type);
    }


    @Override
    public void onJumpPagePause(String keyCode) {
        JumpInfoManager.instance().onJumpPagePause(keyCode);
    }


    @Override
    public void onJumpPageResume(String keyCode) {
        JumpInfoManager.instance().onJumpPageResume(keyCode);
    }


    @Override
    public void updateJumpInfo(String keyCode, String popKey, String uri) {
        JumpInfoManager.instance().updateJumpInfo(keyCode, popKey, uri);
    }


    @Override
    public int increasePopCounts(String configKey) throws RemoteException {
        // Although it sits among the jump methods, this delegates to PopCountManager and returns
        // increasePopCountsFor's int result.
        return PopCountManager.instance().increasePopCountsFor(configKey);
    }


    @Override
    public void finishPop(String uuid) {
        // Also goes to PopCountManager, but is keyed by uuid rather than configKey.
        PopCountManager.instance().finishPop(uuid);
    }


    //TriggerServiceInfoManager

    @Override
    public List<Event> getPageTriggerCurrentEvents() {
        // Trigger events live in TriggerServiceInfoManager. Current events are added one at a time
        // and cleared all together; future events are added and removed one at a time.
        return TriggerServiceInfoManager.instance().getCurrentEvents();
    }


    @Override
    public void addPageTriggerCurrentEvents(Event event) {
        TriggerServiceInfoManager.instance().addCurrentEvent(event);
    }


    @Override
    public void clearPageTriggerCurrentEvents() {
        TriggerServiceInfoManager.instance().clearCurrentEvents();
    }


    @Override
    public List<FutureEvent> getPageTriggerFutureEvents() {
        return TriggerServiceInfoManager.instance().getFutureEvents();
    }


    @Override
    public void addPageTriggerFutureEvent(FutureEvent futureEvent) {
        TriggerServiceInfoManager.instance().addFutureEvent(futureEvent);
    }


    @Override
    public void removePageTriggerFutureEvent(FutureEvent futureEvent) {
        TriggerServiceInfoManager.instance().removeFutureEvent(futureEvent);
    }


   //ConfigObserverInfoManager

    @Override
    public List<String> getObserveCurrentConfigSet() throws RemoteException {
        // Observer state is read from ConfigObserverInfoManager. The incremental section below has
        // parallel getters on ConfigIncrementalInfoManager (getIncrementCurrentConfigSet,
        // isIncrementUpdatingConfig, isIncrementDirty), so pick the one that matches the config
        // source.
        return ConfigObserverInfoManager.instance().getCurrentConfigSet();
    }


    @Override
    public List<BaseConfigItem> getPageObserveCurrentConfigItems() {
        return ConfigObserverInfoManager.instance().getCurrentConfigItems();
    }


    @Override
    public List<String> getObserveCurrentBlackList() throws RemoteException {
        return ConfigObserverInfoManager.instance().getCurrentBlackList();
    }


    @Override
    public String getObserveCurConfigVersion() throws RemoteException {
        return ConfigObserverInfoManager.instance().getCurConfigVersion();
    }


    @Override
    public boolean isObserveUpdatingConfig() throws RemoteException {
        return ConfigObserverInfoManager.instance().isUpdatingConfig();
    }


    @Override
    public boolean isObserveDirty() throws RemoteException {
        return ConfigObserverInfoManager.instance().isDirty();
    }


// PopIncrementalConfigsFileHelper

    @Override
    public void putIncrementalConfigs(List<BaseConfigItem> configs) throws RemoteException {
        // Incremental configs are written through PopIncrementalConfigsFileHelper, separate from
        // the item and id lists kept by ConfigIncrementalInfoManager below.
        PopIncrementalConfigsFileHelper.instance().putIncrementalConfigs(configs);
    }

    //ConfigIncrementalInfoManager
    @Override
    public void addPageIncrementCurrentConfigItem(BaseConfigItem configItem) throws RemoteException {
        // Config items and config ids are tracked separately, each with its own add, remove and
        // clear methods.
        ConfigIncrementalInfoManager.instance().addCurrentConfigItem(configItem);
    }

    @Override
    public void removePageIncrementCurrentConfigItem(BaseConfigItem configItem) throws RemoteException {
        ConfigIncrementalInfoManager.instance().removeCurrentConfigItem(configItem);
    }


    @Override
    public void clearPageIncrementCurrentConfigItems() throws RemoteException {
        ConfigIncrementalInfoManager.instance().clearCurrentConfigItems();
    }


    @Override
    public List<BaseConfigItem> getPageIncrementCurrentConfigItems() {
        return ConfigIncrementalInfoManager.instance().getCurrentConfigItems();
    }


    @Override
    public void addPageIncrementCurrentConfigId(String configId) throws RemoteException {
        ConfigIncrementalInfoManager.instance().addCurrentConfigId(configId);
    }


    @Override
    public void removePageIncrementCurrentConfigId(String configId) throws RemoteException {
        ConfigIncrementalInfoManager.instance().removeCurrentConfigId(configId);
    }


    @Override
    public void clearPageIncrementCurrentConfigIds() throws RemoteException {
        ConfigIncrementalInfoManager.instance().clearCurrentConfigIds();
    }


    @Override
    public List<String> getIncrementCurrentConfigSet() throws RemoteException {
        return ConfigIncrementalInfoManager.instance().getCurrentConfigSet();
    }


    @Override
    public boolean isIncrementUpdatingConfig() throws RemoteException {
        return ConfigIncrementalInfoManager.instance().isUpdatingConfig();
    }


    @Override
    public boolean isIncrementDirty() throws RemoteException {
        return ConfigIncrementalInfoManager.instance().isDirty();
    }


    @Override
    public void setIsPageIncrementUpdateTaskUpdating(boolean isUpdating) throws RemoteException {
        // The update-task flag and the init-config-task flag are set separately. How they relate
        // to isIncrementUpdatingConfig is decided inside ConfigIncrementalInfoManager.
        ConfigIncrementalInfoManager.instance().setIsUpdateTaskUpdating(isUpdating);
    }


    @Override
    public void setIsPageIncrementInitConfigTaskUpdating(boolean isUpdating) throws RemoteException {
        ConfigIncrementalInfoManager.instance().setIsInitConfigTaskUpdating(isUpdating);
    }


    @Override
    public void setIsPageIncrementDirty(boolean isDirty) throws RemoteException {
        ConfigIncrementalInfoManager.instance().setIsDirty(isDirty);
    }


    //LayerManagerInfoManager接口

    @Override
    public boolean isLMConfigUpdating() {
        // Layer-manager state is read-only through this binder: there is an updating flag and a
        // BizConfig lookup by sys, with no setters.
        return LayerManagerInfoManager.instance().isLMConfigUpdating();
    }

    @Override
    public BizConfig getLMBizConfig(String sys) {
        return LayerManagerInfoManager.instance().getLMBizConfig(sys);
    }


    //PoplayerInfoSharePreference接口
    @Override
    public void setIncrementMaxEffectTime(long time) throws RemoteException {
        // These four methods call static PoplayerInfoSharePreference methods rather than going
        // through a singleton instance.
        PoplayerInfoSharePreference.setIncrementMaxEffectTime(time);
    }


    @Override
    public long getIncrementMaxEffectTime() throws RemoteException {
        return PoplayerInfoSharePreference.getIncrementMaxEffectTime();
    }


    @Override
    public void updateIncrementEnable(boolean enable) throws RemoteException {
        // updateIncrementEnable maps to updateIsIncrementEnable; isIncrementEnable reads through
        // isIncrementEnable.
        PoplayerInfoSharePreference.updateIsIncrementEnable(enable);
    }


    @Override
    public boolean isIncrementEnable() throws RemoteException {
        return PoplayerInfoSharePreference.isIncrementEnable();
    }



  // PopPageControlManager

    @Override
    public void updatePageFreq(BaseConfigItem configItem, Event lifeCycleEvent) throws RemoteException {
        // The update and the check both take the config item plus the lifecycle event;
        // checkPageFreq returns the manager's boolean unchanged.
        PopPageControlManager.instance().updatePageFreq(configItem, lifeCycleEvent);
    }


    @Override
    public boolean checkPageFreq(BaseConfigItem configItem, Event lifeCycleEvent) throws RemoteException {
        return PopPageControlManager.instance().checkPageFreq(configItem, lifeCycleEvent);
    }


    @Override
    public boolean isIncrementInitedConfig() throws RemoteException {
        // Placed after the page-control pair, but delegates to ConfigIncrementalInfoManager like
        // the other increment getters.
        return ConfigIncrementalInfoManager.instance().isInitedConfig();
    }

}
