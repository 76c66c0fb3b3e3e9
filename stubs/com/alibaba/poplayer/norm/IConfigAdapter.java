// Stand-in for the PopLayer (pop-up layer) SDK interface IConfigAdapter: only what the app calls.
package com.alibaba.poplayer.norm;

public interface IConfigAdapter {
    void addConfigObserver(android.content.Context context, com.alibaba.poplayer.PopLayer popLayer);
    String getConfigBuildBlackList(android.content.Context context);
    String getConfigItemByUuid(android.content.Context context, String uuid);
    String getConfigSet(android.content.Context context);
    void initializeConfigContainer(android.content.Context context, com.alibaba.poplayer.PopLayer popLayer);
    default String getConfigItemByKey(android.content.Context arg0, String arg1) { return null; }
}
