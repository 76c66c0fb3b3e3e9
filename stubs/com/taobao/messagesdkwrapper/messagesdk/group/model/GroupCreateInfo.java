// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.group.model.GroupCreateInfo (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.group.model;

public class GroupCreateInfo {
    private String mBizType;
    public String getBizType() { return mBizType; }
}
