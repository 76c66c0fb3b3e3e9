// Stand-in for the message SDK class com.taobao.message.datasdk.ext.wx.goods.remote.DynamicDetailPrice (outside code, not in the tree):
// the price component of the item detail: the current price and the other prices shown beside it.
package com.taobao.message.datasdk.ext.wx.goods.remote;

public class DynamicDetailPrice {
    public DetailPrice price;
    public DetailPrice[] extraPrices;
}
