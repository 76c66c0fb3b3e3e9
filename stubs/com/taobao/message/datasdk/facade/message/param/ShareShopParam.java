// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.param.ShareShopParam (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.param;

public class ShareShopParam {
    public Object getActionUrl() { return null; }
    public Object getPicUrl() { return null; }
    public String getRanckPicUrl() { return null; }
    public String getShareId() { return null; }
    public Object getTitle() { return null; }
}
