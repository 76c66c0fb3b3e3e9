// Stand-in for the message SDK interface com.taobao.message.uibiz.chat.goodsrecommend.IMPRecommendItem (not in the tree):
// the member that MPRecommendItemComponent implements.
package com.taobao.message.uibiz.chat.goodsrecommend;

import android.app.Activity;

import com.taobao.message.uibiz.chat.goodsrecommend.model.GoodsItem;

import java.util.List;

public interface IMPRecommendItem {
    void show(Activity activity, List<GoodsItem> goodsItems);
}
