// Stand-in for the message SDK class com.taobao.message.uibiz.chat.goodsrecommend.MPRecommendItemState (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.goodsrecommend;

public class MPRecommendItemState {
    public Object goodsItem;
    public Object state;
}
