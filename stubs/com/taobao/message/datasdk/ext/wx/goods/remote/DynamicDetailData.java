// Stand-in for the message SDK class com.taobao.message.datasdk.ext.wx.goods.remote.DynamicDetailData (outside code, not in the tree):
// one entry of the item detail's apiStack; its value is the JSON text of a DynamicDetailValue.
package com.taobao.message.datasdk.ext.wx.goods.remote;

public class DynamicDetailData {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
