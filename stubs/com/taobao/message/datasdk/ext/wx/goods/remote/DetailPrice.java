// Stand-in for the message SDK class com.taobao.message.datasdk.ext.wx.goods.remote.DetailPrice (outside code, not in the tree):
// a price of the item detail: its display text, and whether it is shown struck through.
package com.taobao.message.datasdk.ext.wx.goods.remote;

public class DetailPrice {
    public String priceText;
    public boolean lineThrough;
}
