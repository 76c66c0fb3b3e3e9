// Stand-in for the message SDK class com.taobao.message.uibiz.chat.goodsrecommend.MPRecommendItemState (outside code, not in the tree):
// the goods recommend component's state (a BaseState, as its presenter and view are typed on it): the goods item the state is about.
package com.taobao.message.uibiz.chat.goodsrecommend;

import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.uibiz.chat.goodsrecommend.model.GoodsItem;

public class MPRecommendItemState extends BaseState {
    public GoodsItem goodsItem;
}
