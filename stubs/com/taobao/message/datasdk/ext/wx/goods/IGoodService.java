// Stand-in for the message SDK interface com.taobao.message.datasdk.ext.wx.goods.IGoodService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.wx.goods;

import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.kit.tools.callback.RequestCallback;

public interface IGoodService {
    Object getBaseUrl();
    Object listGoods(String p0, RequestCallback p1);
    void listGoodsAsync(String p0, RequestCallback p1);
    Goods listGoodsFromCache(String p0);
}
