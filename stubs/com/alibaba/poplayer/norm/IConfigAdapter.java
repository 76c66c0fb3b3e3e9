// Stand-in for the PopLayer (pop-up layer) SDK interface IConfigAdapter: only what the app calls.
package com.alibaba.poplayer.norm;

public interface IConfigAdapter {
    void addConfigObserver(android.content.Context context, com.alibaba.poplayer.PopLayer popLayer);
    default String getConfigBuildBlackList(android.content.Context context) { return null; }
    default String getConfigItemByUuid(android.content.Context context, String uuid) { return null; }
    default String getConfigSet(android.content.Context context) { return null; }
    void initializeConfigContainer(android.content.Context context, com.alibaba.poplayer.PopLayer popLayer);
    default String getConfigItemByKey(android.content.Context arg0, String arg1) { return null; }
}
