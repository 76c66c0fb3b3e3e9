// Stand-in for the IM SDK interface GoodsCollectStateChangeCallback (com.alibaba.mobileim.kit.selfhelpmenu.GoodsCollectStateChangeCallback): only the members that the app calls.
package com.alibaba.mobileim.kit.selfhelpmenu;

public interface GoodsCollectStateChangeCallback {
}
