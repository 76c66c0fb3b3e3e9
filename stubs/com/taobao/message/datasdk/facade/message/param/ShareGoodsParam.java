// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.param.ShareGoodsParam (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.param;

public class ShareGoodsParam {
    private Object mItemId;
    private String mTitle;
    private String mPicUrl;
    private String mPrice;
    private CharSequence mBuyNum;
    private Object mStamp;
    private Object mTagImsgUrl;
    private String mShopName;
    private Object mShareId;
    private String mActionUrl;
    public String getActionUrl() { return mActionUrl; }
    public CharSequence getBuyNum() { return mBuyNum; }
    public Object getItemId() { return mItemId; }
    public String getPicUrl() { return mPicUrl; }
    public String getPrice() { return mPrice; }
    public Object getShareId() { return mShareId; }
    public String getShopName() { return mShopName; }
    public Object getStamp() { return mStamp; }
    public Object getTagImsgUrl() { return mTagImsgUrl; }
    public String getTitle() { return mTitle; }
}
