// Stand-in for the PopLayer (pop-up layer) SDK interface IFrequency: the frequency store that the main process keeps
// in a file and the other processes reach through the pop-layer AIDL service.
package com.alibaba.poplayer.info.frequency;

import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.List;

public interface IFrequency {

    /** 0 when the config may show now; see FrequencyManager for the other results. */
    int checkConfigFrequencyInfo(BaseConfigItem baseConfig);

    /** Counts one showing of the config; true when it was recorded. */
    boolean updateConfigFrequencyInfo(BaseConfigItem baseConfig);

    FrequencyManager.FrequencyInfo getFrequencyInfo(BaseConfigItem baseConfig);

    /** Keeps the counts of the given configs that have frequency control and drops the rest. */
    void putFrequencyInfos(List<BaseConfigItem> configItemList, boolean isIncrement);

    void clearAll();

    String getFilePath();

    /** Loads the stored counts. */
    void readAndSetup();
}
