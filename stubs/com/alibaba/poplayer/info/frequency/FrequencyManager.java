// Stand-in for the PopLayer (pop-up layer) SDK class FrequencyManager: only what the app calls.
package com.alibaba.poplayer.info.frequency;

public class FrequencyManager {
    public int checkConfigFrequencyInfo(com.alibaba.poplayer.trigger.BaseConfigItem baseConfig) { return 0; }
    public String getFileName() { return null; }
    public com.alibaba.poplayer.info.frequency.FrequencyManager.FrequencyInfo getFrequencyInfo(com.alibaba.poplayer.trigger.BaseConfigItem baseConfig) { return null; }
    public void putFrequencyInfos(java.util.List<com.alibaba.poplayer.trigger.BaseConfigItem> configItemList, boolean isIncrement) { }
    public boolean updateConfigFrequencyInfo(com.alibaba.poplayer.trigger.BaseConfigItem baseConfig) { return false; }
    /** How often a pop layer has shown: the current frequency window and the times shown in each window. */
    public static class FrequencyInfo {
        public int curFIndex;
        public final java.util.Map<Integer, Integer> popInfoMap = new java.util.HashMap<>();
    }
}
