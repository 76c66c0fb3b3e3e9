// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.param.ShareShopParam (outside code, not in the tree):
// what a shared-shop message is made of: the shop title, its picture, its rank picture, the link and the share id.
package com.taobao.message.datasdk.facade.message.param;

public class ShareShopParam {
    private String mTitle;
    private String mPicUrl;
    private String mRanckPicUrl;
    private String mActionUrl;
    private String mShareId;

    public String getTitle() { return mTitle; }
    public void setTitle(String value) { this.mTitle = value; }
    public String getPicUrl() { return mPicUrl; }
    public void setPicUrl(String value) { this.mPicUrl = value; }
    public String getRanckPicUrl() { return mRanckPicUrl; }
    public void setRanckPicUrl(String value) { this.mRanckPicUrl = value; }
    public String getActionUrl() { return mActionUrl; }
    public void setActionUrl(String value) { this.mActionUrl = value; }
    public String getShareId() { return mShareId; }
    public void setShareId(String value) { this.mShareId = value; }
}
