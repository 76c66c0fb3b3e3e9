// Stand-in for the message SDK class com.taobao.message.datasdk.ext.wx.goods.remote.DetailItem (outside code, not in the tree):
// the item of the item detail: its id, title and image URLs.
package com.taobao.message.datasdk.ext.wx.goods.remote;

public class DetailItem {
    public String itemId;
    public String title;
    public String[] images;
}
