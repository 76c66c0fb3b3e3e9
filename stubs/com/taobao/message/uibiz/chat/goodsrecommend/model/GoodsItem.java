// Stand-in for the message SDK class com.taobao.message.uibiz.chat.goodsrecommend.model.GoodsItem (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.goodsrecommend.model;

public class GoodsItem {
    public Long getGoodsItemId() { return null; }
    public Object getGoodsItemTitle() { return null; }
    public CharSequence getIconImageUrl() { return null; }
    public Object getMainImageUrl() { return null; }
    public CharSequence getNowPrice() { return null; }
    public CharSequence getOriginPrice() { return null; }
    public CharSequence getRecommendInfo() { return null; }
    public boolean isCollected() { return false; }
    public boolean isEmpty() { return false; }
    public void setCollected(boolean p0) { }
    public void setGoodsItemTitle(String p0) { }
    public void setGoodsItemUrl(String p0) { }
    public void setIconImageUrl(String p0) { }
    public void setMainImageUrl(String p0) { }
    public void setNowPrice(Object p0) { }
    public void setOriginPrice(Object p0) { }
}
