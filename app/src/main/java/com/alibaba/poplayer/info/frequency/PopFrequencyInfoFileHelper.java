/*
 * Frequency-control store for popup configs in the main process. Each method pulls the frequency
 * settings off a BaseConfigItem and passes them, keyed by the config's indexID, to the inherited
 * FrequencyManager routines under a storage key chosen by the config's incremental flag.
 * instance() decides per call: outside the main process it returns the PopFrequencySubAdapter
 * singleton, which forwards over PopAidlInfoManager, so only main-process callers reach this
 * class's own store, whose file name is "poplayer_frequency_page".
 */
package com.alibaba.poplayer.info.frequency;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.ArrayList;
import java.util.List;

public class PopFrequencyInfoFileHelper extends FrequencyManager implements IFrequency {

    private static final String CONFIG_FREQUENCY_INFO_KEY = "config_frequency_info";

    /**
     * Full configs use "config_frequency_info" and incremental ones
     * "config_frequency_info_incremental", so the two record sets never overwrite each other.
     */
    private String getInfoKey(boolean isIncrement) {
        return CONFIG_FREQUENCY_INFO_KEY + (isIncrement ? "_incremental" : "");
    }

    @Override
    public int checkConfigFrequencyInfo(BaseConfigItem baseConfig) {
        // Returns -1 when there is no config or no freq block; otherwise returns whatever
        // checkFrequencyInfo returns, measured against PopLayer's current timestamp.
        if(baseConfig == null || baseConfig.freq == null){
            return -1;
        }

        return checkFrequencyInfo(getInfoKey(baseConfig.isIncremental()), baseConfig.indexID,
                baseConfig.getStartTimeStamp(), PopLayer.getReference().getCurrentTimeStamp(),
                baseConfig.freq.freqSecs, baseConfig.freq.freqMaxCount, baseConfig.freq.freqFirstOffset,
                baseConfig.freq.freqEnableSection, baseConfig.freq.freqIntervalSecs);
    }

    @Override
    public boolean updateConfigFrequencyInfo(BaseConfigItem baseConfig) {
        // Short-circuits to false on a null config or freq without touching storage; otherwise
        // true only when updateFrequencyInfo returns 0.
        return baseConfig != null && baseConfig.freq != null && updateFrequencyInfo(
                getInfoKey(baseConfig.isIncremental()),
                baseConfig.indexID,
                baseConfig.getStartTimeStamp(), PopLayer.getReference().getCurrentTimeStamp(),
                baseConfig.freq.freqSecs, baseConfig.freq.freqMaxCount,baseConfig.freq.freqIntervalSecs
        ) == 0;
    }

    @Override
    public FrequencyManager.FrequencyInfo getFrequencyInfo(BaseConfigItem baseConfig) {
        return getFrequencyInfo(getInfoKey(baseConfig.isIncremental()), baseConfig.indexID);
    }

    @Override
    public void putFrequencyInfos(List<BaseConfigItem> configItemList, boolean isIncrement) {
        if (configItemList == null) {
            return;
        }

        // Only configs that have a freq block and pass isFreqEnable(freqSecs, freqIntervalSecs)
        // contribute their indexID; if none qualify, an empty list is passed on.
        List<String> activeConfigList = new ArrayList<>();
        for (BaseConfigItem baseConfigItem : configItemList) {
            //这个元素有频控动态数据
            if (baseConfigItem.freq != null) {
                if(isFreqEnable(baseConfigItem.freq.freqSecs, baseConfigItem.freq.freqIntervalSecs)){
                    activeConfigList.add(baseConfigItem.indexID);
                }
            }
        }

        //直接覆盖掉原来所有的频控数据
        putFrequencyInfos(getInfoKey(isIncrement), activeConfigList);
    }

    @Override
    protected String getFileName() {
        return "poplayer_frequency_page";
    }

    private static class SingletonHolder {
        private static PopFrequencyInfoFileHelper instance = new PopFrequencyInfoFileHelper();
    }

    /**
     * The process check runs on every call rather than once, so each caller gets the
     * implementation for its own process.
     */
    public static IFrequency instance() {
        if (!PopLayer.getReference().isMainProcess()) {
            return PopFrequencySubAdapter.pageInstance();
        } else {
            return SingletonHolder.instance;
        }
    }
}
