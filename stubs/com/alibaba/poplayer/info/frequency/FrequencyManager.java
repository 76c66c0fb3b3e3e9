// Stand-in for the PopLayer (pop-up layer) SDK class FrequencyManager: only what the app calls.
package com.alibaba.poplayer.info.frequency;

public class FrequencyManager {
    public static class FrequencyInfo {
    }
}
