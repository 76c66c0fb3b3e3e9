// Stand-in for the IM SDK interface GoodsCardLoadCallback (com.alibaba.mobileim.callback.GoodsCardLoadCallback): told by the IM SDK of what happened; the app implements it: T is the load's parameters, R the raw answer (only the members that the app implements).
package com.alibaba.mobileim.callback;

import com.alibaba.mobileim.lib.model.selfhelpmenu.GoodsItemBean;

import java.util.List;

public interface GoodsCardLoadCallback<T, R> {
    void onHandleGoodsCardLoadRspData(R rsp, boolean isFinish);

    void onHandleGoodsCardLoadRspData(List<GoodsItemBean> goodsItemBeanList, boolean isFinish);

    T getGoodsCardLoadParams();
}
