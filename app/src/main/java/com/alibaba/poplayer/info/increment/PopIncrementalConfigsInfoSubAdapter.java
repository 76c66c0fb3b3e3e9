/*
 * Non-main-process IPopIncrementalConfigsInfo that forwards each write and query to the
 * PopAidlInfoManager singleton, so configs, max effect time and the enable flag come from its
 * answers. readAndSetup does nothing, and getFilePath returns an empty string for every domain
 * because no local file backs it. PopIncrementalConfigsFileHelper.instance() returns this
 * singleton off the main process.
 */
package com.alibaba.poplayer.info.increment;

import com.alibaba.poplayer.aidlManager.PopAidlInfoManager;
import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.List;

public class PopIncrementalConfigsInfoSubAdapter implements IPopIncrementalConfigsInfo {

    private static class SingletonHolder {
        private static PopIncrementalConfigsInfoSubAdapter instance = new PopIncrementalConfigsInfoSubAdapter();
    }

    public static PopIncrementalConfigsInfoSubAdapter instance() {
        return SingletonHolder.instance;
    }

    @Override
    public void readAndSetup() {

    }

    @Override
    public void putIncrementalConfigs(List<BaseConfigItem> configItems) {
        PopAidlInfoManager.instance().putIncrementalConfigs(configItems);
    }

    @Override
    public void setIncrementMaxEffectTimeSec(long maxEffectTimeSec) {
        PopAidlInfoManager.instance().setIncrementMaxEffectTime(maxEffectTimeSec);
    }

    @Override
    public long getIncrementMaxEffectTime() {
        return PopAidlInfoManager.instance().getIncrementMaxEffectTime();
    }

    @Override
    public void updateIncrementEnable(boolean enable) {
        PopAidlInfoManager.instance().updateIncrementEnable(enable);
    }


    @Override
    public boolean isIncrementEnable() {
        return PopAidlInfoManager.instance().isIncrementEnable();
    }

    @Override
    public String getFilePath(int domain) {
        return "";
    }
}
