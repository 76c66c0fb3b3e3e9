// Stand-in for the message SDK class com.taobao.message.datasdk.ext.wx.goods.remote.DynamicDetailItem (outside code, not in the tree):
// the item component of the item detail: how many were sold, as display text.
package com.taobao.message.datasdk.ext.wx.goods.remote;

public class DynamicDetailItem {
    public String sellCount;
}
