// Stand-in for the message SDK interface com.taobao.message.datasdk.ext.wx.model.base.IDynamicPackerMsg (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.wx.model.base;

public interface IDynamicPackerMsg {
    String getBizAccount();
    String getBizType();
    String getBizUuid();
    String getOpType();
    String getOriginMsgId();
    String getTitle();
    void setBizAccount(String p0);
    void setBizType(String p0);
    void setBizUuid(String p0);
    void setOpType(String p0);
    void setOriginMsgId(String p0);
    void setTitle(String p0);
}
