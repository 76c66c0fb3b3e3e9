// Stand-in for the IM SDK interface GoodsCardLoadCallback (com.alibaba.mobileim.callback.GoodsCardLoadCallback): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.callback;

public interface GoodsCardLoadCallback<T> {
    void onHandleGoodsCardLoadRspData(java.util.List goodsItemBeanList, boolean isFinish);

    com.alibaba.mobileim.lib.model.selfhelpmenu.BaseMenuItem getGoodsCardLoadParams();
}
