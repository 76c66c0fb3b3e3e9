// Stand-in for the IM SDK interface GoodsCardSUICallback (com.alibaba.mobileim.callback.GoodsCardSUICallback): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.callback;

public interface GoodsCardSUICallback {
    default void onShowGoodsListDataRsp(String p0, java.util.List p1, boolean p2, String p3) {
    }

    default void onFinishLoadItemDetail(int p0, Object p1, boolean p2) {
    }
}
