// Stand-in for the message SDK class com.taobao.message.datasdk.facade.model.MessageKeyInfo (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.model;

public class MessageKeyInfo {
    private String mBizType;
    public String getBizType() { return mBizType; }
}
