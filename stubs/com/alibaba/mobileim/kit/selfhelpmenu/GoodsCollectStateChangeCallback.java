// Stand-in for the IM SDK interface GoodsCollectStateChangeCallback (com.alibaba.mobileim.kit.selfhelpmenu.GoodsCollectStateChangeCallback): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.kit.selfhelpmenu;

public interface GoodsCollectStateChangeCallback {
    void onCollectStateChange(int position, boolean isCollect, boolean result);
}
