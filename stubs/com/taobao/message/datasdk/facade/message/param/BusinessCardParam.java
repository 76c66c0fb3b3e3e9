// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.param.BusinessCardParam (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.param;

public class BusinessCardParam {
    private String mPicUrl;
    private String mNick;
    private Object mSubtitle;
    private String mUserId;
    public String getNick() { return mNick; }
    public String getPicUrl() { return mPicUrl; }
    public Object getSubtitle() { return mSubtitle; }
    public String getUserId() { return mUserId; }
}
