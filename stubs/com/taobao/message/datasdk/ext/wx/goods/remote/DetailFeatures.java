// Stand-in for the message SDK class com.taobao.message.datasdk.ext.wx.goods.remote.DetailFeatures (outside code, not in the tree):
// the feature flags of the item detail (a price not yet fixed for a house item).
package com.taobao.message.datasdk.ext.wx.goods.remote;

public class DetailFeatures {
    public boolean tmallHousePrice;
}
