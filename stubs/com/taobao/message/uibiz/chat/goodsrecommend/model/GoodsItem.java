// Stand-in for the message SDK class com.taobao.message.uibiz.chat.goodsrecommend.model.GoodsItem (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.goodsrecommend.model;

public class GoodsItem {
    private Long mGoodsItemId;
    private boolean mEmpty;
    private String mMainImageUrl;
    private CharSequence mIconImageUrl;
    private CharSequence mRecommendInfo;
    private String mGoodsItemTitle;
    private CharSequence mNowPrice;
    private CharSequence mOriginPrice;
    private boolean mCollected;
    private String mGoodsItemUrl;
    public Long getGoodsItemId() { return mGoodsItemId; }
    public Object getGoodsItemTitle() { return mGoodsItemTitle; }
    public CharSequence getIconImageUrl() { return mIconImageUrl; }
    public Object getMainImageUrl() { return mMainImageUrl; }
    public CharSequence getNowPrice() { return mNowPrice; }
    public CharSequence getOriginPrice() { return mOriginPrice; }
    public CharSequence getRecommendInfo() { return mRecommendInfo; }
    public boolean isCollected() { return mCollected; }
    public boolean isEmpty() { return mEmpty; }
    public void setCollected(boolean p0) { this.mCollected = p0; }
    public void setGoodsItemTitle(String p0) { this.mGoodsItemTitle = p0; }
    public void setGoodsItemUrl(String p0) { this.mGoodsItemUrl = p0; }
    public void setIconImageUrl(String p0) { Object v = p0; if (v instanceof CharSequence) { this.mIconImageUrl = (CharSequence) v; } }
    public void setMainImageUrl(String p0) { this.mMainImageUrl = p0; }
    public void setNowPrice(Object p0) { Object v = p0; if (v instanceof CharSequence) { this.mNowPrice = (CharSequence) v; } }
    public void setOriginPrice(Object p0) { Object v = p0; if (v instanceof CharSequence) { this.mOriginPrice = (CharSequence) v; } }
}
