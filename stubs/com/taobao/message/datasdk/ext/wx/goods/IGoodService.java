// Stand-in for the message SDK interface com.taobao.message.datasdk.ext.wx.goods.IGoodService (outside code, not in the tree):
// the goods (item) lookup of goods cards, in the forms GoodsService implements it.
package com.taobao.message.datasdk.ext.wx.goods;

import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.kit.tools.callback.RequestCallback;

public interface IGoodService {
    String getBaseUrl();
    void listGoods(String itemId, RequestCallback callback);
    void listGoodsAsync(String itemId, RequestCallback callback);
    Goods listGoodsFromCache(String itemId);
}
