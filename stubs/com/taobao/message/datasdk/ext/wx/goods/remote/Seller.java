// Stand-in for the message SDK class com.taobao.message.datasdk.ext.wx.goods.remote.Seller (outside code, not in the tree):
// the seller of the item detail: its shop name.
package com.taobao.message.datasdk.ext.wx.goods.remote;

public class Seller {
    public String shopName;
}
