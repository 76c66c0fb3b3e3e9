// Stand-in for the PopLayer (pop-up layer) SDK interface IConfigAdapter: only what the app calls.
package com.alibaba.poplayer.norm;

public interface IConfigAdapter {
    default Object getConfigBuildBlackList(android.content.Context arg0) { return null; }
    default String getConfigItemByKey(android.content.Context arg0, String arg1) { return null; }
    default Object getConfigItemByUuid(android.content.Context arg0, String arg1) { return null; }
    default Object getConfigSet(android.content.Context arg0) { return null; }
}
