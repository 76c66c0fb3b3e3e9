// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.param.ShareShopParam (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.param;

public class ShareShopParam {
    private Object mTitle;
    private Object mPicUrl;
    private String mRanckPicUrl;
    private Object mActionUrl;
    private String mShareId;
    public Object getActionUrl() { return mActionUrl; }
    public Object getPicUrl() { return mPicUrl; }
    public String getRanckPicUrl() { return mRanckPicUrl; }
    public String getShareId() { return mShareId; }
    public Object getTitle() { return mTitle; }
}
