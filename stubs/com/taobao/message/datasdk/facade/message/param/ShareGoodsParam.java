// Stand-in for the message SDK class com.taobao.message.datasdk.facade.message.param.ShareGoodsParam (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.message.param;

public class ShareGoodsParam {
    public String getActionUrl() { return null; }
    public CharSequence getBuyNum() { return null; }
    public Object getItemId() { return null; }
    public String getPicUrl() { return null; }
    public String getPrice() { return null; }
    public Object getShareId() { return null; }
    public String getShopName() { return null; }
    public Object getStamp() { return null; }
    public Object getTagImsgUrl() { return null; }
    public String getTitle() { return null; }
}
