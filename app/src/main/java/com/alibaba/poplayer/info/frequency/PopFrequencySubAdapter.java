/*
 * Non-main-process IFrequency that forwards each frequency operation unchanged to the
 * PopAidlInfoManager singleton, mapping clearAll to clearAllFrequencyInfo. It keeps no file of its
 * own, so getFilePath gives an empty string and readAndSetup does nothing. Results are whatever
 * PopAidlInfoManager returns. PopFrequencyInfoFileHelper.instance() hands out pageInstance() when
 * not in the main process.
 */
package com.alibaba.poplayer.info.frequency;

import com.alibaba.poplayer.aidlManager.PopAidlInfoManager;
import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.List;

public class PopFrequencySubAdapter implements IFrequency {

    @Override
    public int checkConfigFrequencyInfo(BaseConfigItem baseConfig) {
        return PopAidlInfoManager.instance().checkConfigFrequencyInfo(baseConfig);
    }

    @Override
    public boolean updateConfigFrequencyInfo(BaseConfigItem baseConfig) {
        return PopAidlInfoManager.instance().updateConfigFrequencyInfo(baseConfig);
    }

    @Override
    public FrequencyManager.FrequencyInfo getFrequencyInfo(BaseConfigItem baseConfig) {
        return PopAidlInfoManager.instance().getFrequencyInfo(baseConfig);
    }

    @Override
    public void putFrequencyInfos(List<BaseConfigItem> configItemList, boolean isIncrement) {
        PopAidlInfoManager.instance().putFrequencyInfos(configItemList, isIncrement);
    }

    @Override
    public void clearAll() {
        PopAidlInfoManager.instance().clearAllFrequencyInfo();
    }

    @Override
    public String getFilePath() {
        return "";
    }

    @Override
    public void readAndSetup() {
    }

    private static class SingletonHolder {
        private static PopFrequencySubAdapter instance = new PopFrequencySubAdapter();
    }

    public static PopFrequencySubAdapter pageInstance() {
        return SingletonHolder.instance;
    }
}
