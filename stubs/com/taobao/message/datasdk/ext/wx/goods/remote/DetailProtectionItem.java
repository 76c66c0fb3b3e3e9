// Stand-in for the message SDK class com.taobao.message.datasdk.ext.wx.goods.remote.DetailProtectionItem (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.wx.goods.remote;

public class DetailProtectionItem {
    public String serviceId;
    public String title;
}
