// Stand-in for the message SDK class com.taobao.message.datasdk.ext.wx.model.TemplateMsg (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.wx.model;

public class TemplateMsg {
    public TemplateMsg() {
    }
    public TemplateMsg(long p0) {
    }
}
