// Stand-in for the message SDK interface com.taobao.message.uibiz.chat.goodsrecommend.model.IMPRecommendItemModel (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.goodsrecommend.model;

public interface IMPRecommendItemModel {
    void addCollection(GoodsItem p0);
    void cancelCollection(GoodsItem p0);
    void loadGoodsItemDetail(GoodsItem p0);
    void setIdentifier(String p0);
    void setIdentifierType(String p0);
    void setPresenter(Object p0);
}
