// Stand-in for the message SDK class com.taobao.message.uibiz.chat.goodsrecommend.model.MPRecommendItemMode (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.goodsrecommend.model;

public class MPRecommendItemMode implements IMPRecommendItemModel {
    private Object mPresenter;
    private String mIdentifierType;
    private String mIdentifier;
    public void addCollection(GoodsItem p0) { }
    public void cancelCollection(GoodsItem p0) { }
    public void loadGoodsItemDetail(GoodsItem p0) { }
    public void setIdentifier(String p0) { this.mIdentifier = p0; }
    public void setIdentifierType(String p0) { this.mIdentifierType = p0; }
    public void setPresenter(Object p0) { this.mPresenter = p0; }
}
