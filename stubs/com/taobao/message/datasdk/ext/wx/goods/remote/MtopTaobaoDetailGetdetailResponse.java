// Stand-in for the message SDK class com.taobao.message.datasdk.ext.wx.goods.remote.MtopTaobaoDetailGetdetailResponse (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.wx.goods.remote;

public class MtopTaobaoDetailGetdetailResponse {
    private Object mData;
    public Object getData() { return mData; }
}
