// Stand-in for the message SDK interface com.taobao.message.uibiz.chat.MPRecommendItemService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat;

import com.taobao.message.uibiz.chat.goodsrecommend.model.GoodsItem;
import com.taobao.message.uikit.callback.DataCallback;

public interface MPRecommendItemService {
    void addCollection(GoodsItem p0, DataCallback<GoodsItem> p1);
    void cancelCollection(GoodsItem p0, DataCallback<GoodsItem> p1);
    void loadGoodsItemDetail(GoodsItem p0, DataCallback<GoodsItem> p1);
}
