// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.util.List;

public class MessageFilter {
    private List<Integer> mMsgTypes;
    public void addMsgType(int p0) { }
    public void setMsgTypes(Object p0) { Object v = p0; if (v instanceof List) { this.mMsgTypes = (List<Integer>) v; } }
    public void setMsgTypes(List<Integer> p0) { this.mMsgTypes = p0; }
}
