// Stand-in for the message SDK class com.taobao.message.uibiz.chat.goodsrecommend.model.GoodsItem (outside code, not in the tree):
// the goods recommend card's item, a plain bean with the members that the app's files use.
package com.taobao.message.uibiz.chat.goodsrecommend.model;

public class GoodsItem {
    private Long mGoodsItemId;
    private boolean mEmpty;
    private String mMainImageUrl;
    private String mIconImageUrl;
    private String mRecommendInfo;
    private String mGoodsItemTitle;
    private String mNowPrice;
    private String mOriginPrice;
    private boolean mCollected;
    private String mGoodsItemUrl;
    public Long getGoodsItemId() { return mGoodsItemId; }
    public void setGoodsItemId(Long p0) { this.mGoodsItemId = p0; }
    public String getGoodsItemTitle() { return mGoodsItemTitle; }
    public String getIconImageUrl() { return mIconImageUrl; }
    public String getMainImageUrl() { return mMainImageUrl; }
    public String getNowPrice() { return mNowPrice; }
    public String getOriginPrice() { return mOriginPrice; }
    public String getRecommendInfo() { return mRecommendInfo; }
    public void setRecommendInfo(String p0) { this.mRecommendInfo = p0; }
    public boolean isCollected() { return mCollected; }
    public boolean isEmpty() { return mEmpty; }
    public void setCollected(boolean p0) { this.mCollected = p0; }
    public void setGoodsItemTitle(String p0) { this.mGoodsItemTitle = p0; }
    public String getGoodsItemUrl() { return mGoodsItemUrl; }
    public void setGoodsItemUrl(String p0) { this.mGoodsItemUrl = p0; }
    public void setIconImageUrl(String p0) { this.mIconImageUrl = p0; }
    public void setMainImageUrl(String p0) { this.mMainImageUrl = p0; }
    public void setNowPrice(String p0) { this.mNowPrice = p0; }
    public void setOriginPrice(String p0) { this.mOriginPrice = p0; }
}
