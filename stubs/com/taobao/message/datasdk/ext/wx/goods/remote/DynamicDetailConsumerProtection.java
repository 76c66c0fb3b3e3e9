// Stand-in for the message SDK class com.taobao.message.datasdk.ext.wx.goods.remote.DynamicDetailConsumerProtection (outside code, not in the tree):
// the consumer-protection component of the item detail: its key:value params text and its service items.
package com.taobao.message.datasdk.ext.wx.goods.remote;

public class DynamicDetailConsumerProtection {
    public String params;
    public DetailProtectionItem[] items;
}
