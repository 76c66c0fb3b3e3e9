// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.param.ShareGoodsParam (outside code, not in the tree):
// what a shared-item message is made of: the item, its title, picture, price, buy count, stamp and tag image, the shop, the share id and the link.
package com.taobao.message.datasdk.facade.message.param;

public class ShareGoodsParam {
    private String mItemId;
    private String mTitle;
    private String mPicUrl;
    private String mPrice;
    private String mBuyNum;
    private String mStamp;
    private String mTagImsgUrl;
    private String mShopName;
    private String mShareId;
    private String mActionUrl;

    public String getItemId() { return mItemId; }
    public void setItemId(String value) { this.mItemId = value; }
    public String getTitle() { return mTitle; }
    public void setTitle(String value) { this.mTitle = value; }
    public String getPicUrl() { return mPicUrl; }
    public void setPicUrl(String value) { this.mPicUrl = value; }
    public String getPrice() { return mPrice; }
    public void setPrice(String value) { this.mPrice = value; }
    public String getBuyNum() { return mBuyNum; }
    public void setBuyNum(String value) { this.mBuyNum = value; }
    public String getStamp() { return mStamp; }
    public void setStamp(String value) { this.mStamp = value; }
    public String getTagImsgUrl() { return mTagImsgUrl; }
    public void setTagImsgUrl(String value) { this.mTagImsgUrl = value; }
    public String getShopName() { return mShopName; }
    public void setShopName(String value) { this.mShopName = value; }
    public String getShareId() { return mShareId; }
    public void setShareId(String value) { this.mShareId = value; }
    public String getActionUrl() { return mActionUrl; }
    public void setActionUrl(String value) { this.mActionUrl = value; }
}
